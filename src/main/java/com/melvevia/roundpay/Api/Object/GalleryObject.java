/*
 * Holds four string values that Gson binds to JSON by the exact @SerializedName keys. The getters
 * and setters only store and return them, and a key missing from the JSON leaves its field null.
 */
package com.melvevia.roundpay.Api.Object;

import com.google.gson.annotations.SerializedName;

public class GalleryObject {
    @SerializedName("ImgURL")
    private String ImgURL;
    @SerializedName("Id")
    private String Id;
    /**
     * "ImageUrl" is a separate key from "ImgURL" because Gson matches key names case-sensitively,
     * so each getter returns only its own key's value.
     */
    @SerializedName("ImageUrl")
    private String ImageUrl;
    @SerializedName("Entrydate")
    private String Entrydate;

    public String getImgURL() {
        return ImgURL;
    }

    public void setImgURL(String imgURL) {
        ImgURL = imgURL;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getEntrydate() {
        return Entrydate;
    }

    public void setEntrydate(String entrydate) {
        Entrydate = entrydate;
    }


}
