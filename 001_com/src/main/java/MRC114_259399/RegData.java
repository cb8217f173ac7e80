/*
 * An empty public class with no fields, methods or behaviour.
 */
package MRC114_259399;

public class RegData {}
