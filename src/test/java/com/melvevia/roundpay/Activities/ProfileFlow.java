package com.melvevia.roundpay.Activities;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.view.View;

import com.melvevia.roundpay.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/** The steps the profile, user and mPOS-device tests share: pictures picked from the gallery or taken with the camera. */
public abstract class ProfileFlow extends RechargeFlow {

    @Before
    public void gallery() {
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        Robolectric.setupContentProvider(Gallery.class, "media");
        Gallery.inCloud = false;
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath()); // Pictures in it, as on a device
    }

    /** Handing another app a file address throws, as it does from Android 7 on for an app that targets it. */
    public static void fileAddressesThrow() {
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectFileUriExposure().penaltyDeathOnFileUriExposure().build());
    }

    @After
    public void lax() {
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
    }

    /** A small JPEG written to file as a phone held upright stores it: 40x30 pixels, with EXIF "rotate 90". */
    public static File photo(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        return file;
    }

    /** Taps slot, chooses the gallery in host's camera/gallery dialog and picks a photo there. */
    public static void fromGallery(Activity host, View slot) throws IOException {
        slot.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_gallery).performClick();
        Gallery.path = photo(File.createTempFile("IMG_", ".jpg")).getPath();
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/1")));
    }

    /**
     * Taps slot, chooses the camera in host's camera/gallery dialog and takes a photo, written where the app
     * asked as a camera app writes it; returns that address.
     */
    public static Uri fromCamera(Activity host, View slot) throws IOException {
        slot.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_camera).performClick();
        Intent capture = shadowOf(host).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra("output");
        try (OutputStream out = host.getContentResolver().openOutputStream(output)) {
            Files.copy(photo(File.createTempFile("IMG_", ".jpg")).toPath(), out);
        }
        shadowOf(host).receiveResult(capture, Activity.RESULT_OK, null);
        return output;
    }

    /**
     * The gallery as MediaStore answers it: the picked picture's file in the DATA column (none for a
     * picture in the cloud, whose bytes it serves); a file that the framework has scanned (a camera's
     * output) keeps its file address.
     */
    public static class Gallery extends ContentProvider {
        static String path;
        public static boolean inCloud;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{inCloud ? null : path});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
