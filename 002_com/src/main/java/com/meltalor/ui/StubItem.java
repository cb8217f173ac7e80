/*
 * Editor for a NamedEntry that passes null for the other constructor arguments. getNewLabel
 * returns an empty string. Every other overridden operation throws UnsupportedOperationException,
 * including toKey, which goes through formatKey.
 */
package com.meltalor.ui;

import com.meltalor.ui.dialogs.EditResult;

public class StubItem extends Editor {
    public StubItem(final NamedEntry cd){
        super(cd, null, (Prompter)null, null);
    }

    @Override
    protected boolean matches(final String text, final Prompter m){
        throw new UnsupportedOperationException();
    }

    @Override
    protected EditResult createItemForText(final String text)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    protected EditResult createItem(final String text){
        throw new UnsupportedOperationException();
    }

    @Override
    public String getNewLabel(){
        return "";
    }

    @Override
    public String getTypeName(){
        throw new UnsupportedOperationException();
    }

    protected String formatKey(final String cur){
        throw new UnsupportedOperationException();
    }

    @Override
    protected String toKey(final Object next){
        return formatKey((String)next);
    }

}
