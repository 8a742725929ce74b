/*
 * Holds one video entry parsed from JSON by Gson: an id, a "Tital" value, a video URL and an entry
 * date, all kept as received Strings.
 */
package com.melvevia.roundpay.Api.Object;

import com.google.gson.annotations.SerializedName;

public class VideoObject {

    @SerializedName("Id")
    private String Id;

    /**
     * The key must stay spelled "Tital"; Gson matches key names exactly, so changing it would
     * leave the field null.
     */
    @SerializedName("Tital")
    private String Tital;

    @SerializedName("VideoUrl")
    private String VideoUrl;

    @SerializedName("Entrydate")
    private String Entrydate;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        VideoUrl = videoUrl;
    }

    public String getEntrydate() {
        return Entrydate;
    }

    public void setEntrydate(String entrydate) {
        Entrydate = entrydate;
    }

    public String getTital() {
        return Tital;
    }

    public void setTital(String tital) {
        Tital = tital;
    }
}
