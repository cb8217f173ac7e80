/*
 * An empty public class with no fields, methods or behaviour.
 */
package CRM114_027522;

public class OldRegData {}
