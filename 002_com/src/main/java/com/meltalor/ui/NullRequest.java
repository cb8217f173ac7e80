/*
 * Matcher whose reset does nothing and which, by identity, matches only itself.
 */
package com.meltalor.ui;

final class NullRequest implements Matcher2 {
    public void reset(){
    }

    public boolean matches(final Matcher2 o){
        return o == this;
    }

}
