package com.meltalor.ui;

import org.apache.commons.lang.Validate;

import com.meltalor.a.editors.ContentSupplier;
import com.meltalor.util.Listener2;
import com.meltalor.util.ListenerRegistry;

/**
 * Base class for presenting an item from a shared list in various user
 * interface controls.
 */
public abstract class Presenter {
  protected NamedItem source;
  protected ListenerRegistry boundModel;
  private final HandlerFactory handler;

  public Presenter(NamedItem source, ListenerRegistry listeners, HandlerFactory handler) {
    Validate.notNull(source);
    Validate.notNull(listeners);
    Validate.notNull(handler);
    this.source = source;
    this.handler = handler;
    // This listener is separate from modelListener, which is the only one unbind() removes.
    listeners.addListener(new ResetListener(this));
  }

  protected abstract String describe(Object target);

  /**
   * Field initialisers run before the constructor body, so modelListener exists before any
   * binding.
   */
  protected Listener2 modelListener = new AccountKeyListener(this);

  private void bindModel(ListenerRegistry model) {
    // Detaches from the previous model first, so only one bound model notifies this presenter.
    unbind();
    model.addListener(modelListener);
    this.boundModel = model;
  }

  /**
   * The shared list changed: the presenter lets go of the model it was bound to.
   */
  final void reset() {
    unbind();
  }

  final void unbind() {
    // Does nothing while no model has been bound.
    if (boundModel != null) {
      boundModel.removeListener(modelListener);
    }
  }

  public void present(ContentSupplier content) {
    // Binding happens before the handler runs, so the handler sees this presenter already attached
    // to the new model.
    bindModel(content.get());
    handler.show(content);
  }
}
