/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package com.meltalor.account;

public class AccountingException extends RuntimeException {
    public AccountingException(String message){
        super(message);
    }
}
