package com.melvevia.roundpay.Api.Response;

import com.melvevia.roundpay.Api.Object.GalleryObject;
import com.melvevia.roundpay.Api.Object.MotivationalObject;
import com.melvevia.roundpay.Api.Object.VideoObject;

import java.util.ArrayList;

/**
 * Gson reply of VideoGallery: the videos (Table), the banners (Table1) and the motivational videos (Table2).
 */
public class VideoGalleryResponse {

    private ArrayList<VideoObject> Table;
    private ArrayList<GalleryObject> Table1;
    private ArrayList<MotivationalObject> Table2;

    public ArrayList<VideoObject> getTable() {
        return Table;
    }

    public ArrayList<GalleryObject> getTable1() {
        return Table1;
    }

    public ArrayList<MotivationalObject> getTable2() {
        return Table2;
    }
}
