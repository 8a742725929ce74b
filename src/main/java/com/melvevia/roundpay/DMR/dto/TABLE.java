package com.melvevia.roundpay.DMR.dto;

/**
 * The TABLE object of a DMR reply; its fields come with the screens that read them.
 */
public class TABLE {
}
