package com.melvevia.roundpay.UserDayBook.dto;

/**
 * Gson reply of the day-book calls; its fields come with the screens that read them.
 */
public class UserDayBookResponse {
}
