# Unpacks the AARs that Maven copied to target/aar: their classes go on the class path (target/classes),
# their res/ folders to aapt, which makes R and the resource package that Robolectric reads.
set -e
T=$1; cd $T
mkdir -p classes generated-sources/r test-classes/com/android/tools
S=""; P=""
for f in aar/*.aar; do n=$(basename $f .aar); mkdir -p aar/$n; (cd aar/$n && unzip -qo ../$n.aar)
  [ -f aar/$n/classes.jar ] && (cd classes && unzip -qo ../aar/$n/classes.jar -x 'META-INF/*')
  if [ -d aar/$n/res ] && [ -n "$(ls aar/$n/res)" ]; then S="$S -S aar/$n/res"; P="$P:$(grep -o 'package="[^"]*"' aar/$n/AndroidManifest.xml | cut -d'"' -f2)"; fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_ \
  --extra-packages ${P#:}:org.briradex.aepslib:de.evlabex.accept.sdk
printf "android_resource_apk=$T/resources.ap_\nandroid_merged_manifest=$T/../src/main/AndroidManifest.xml\n" > test-classes/com/android/tools/test_config.properties
