package com.meltalor.ui;

import com.meltalor.swt.support.ErrorReporter;
import com.meltalor.util.Visitor;

/**
 * Only visitFirst does anything; the pair and second-item callbacks are ignored.
 */
class ErrorHandlerAdapter implements Visitor {
    final ContentPage owner;

    ErrorHandlerAdapter(final ContentPage page){
        this.owner = page;
    }

    public void visitPair(Object item1, Object item2){
    }

    public void visitSecond(final Object bce){
    }public void visitFirst(Object bce){
        ErrorReporter.report();
    }

}
