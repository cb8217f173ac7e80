package com.meltalor.util;

public class RegistrationFailedException extends Exception {
  //A failure, such as an inability to launch an external process, that is not related to the 
  //key or name.
}
