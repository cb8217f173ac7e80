package com.meltalor.a.editors;

/**
 * Which way the money of a payment editor goes: received into a bank account, or paid out of one.
 */
public enum MoneyDirection {
    MONEY_IN,
    MONEY_OUT
}
