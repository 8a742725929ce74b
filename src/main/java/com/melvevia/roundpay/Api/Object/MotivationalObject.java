package com.melvevia.roundpay.Api.Object;

/** A motivational video of the gallery (VideoGalleryResponse's Table2): the members of a video. */
public class MotivationalObject extends VideoObject {
}
