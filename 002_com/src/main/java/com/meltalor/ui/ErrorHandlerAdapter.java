package com.meltalor.ui;

import com.meltalor.swt.support.ErrorReporter;
import com.meltalor.util.Visitor;

/**
 * Only visitItem does anything; the pair and second-item callbacks are ignored.
 */
class ErrorHandlerAdapter implements Visitor {
    final ContentPage owner;

    ErrorHandlerAdapter(final ContentPage page){
        this.owner = page;
    }

    public void visitPair(Object item1, Object item2){
    }

    public void visitValue(final Object bce){
    }public void visitItem(Object bce){
        ErrorReporter.report();
    }

}
