/*
 * Page editor for a transaction view that, when closed, posts a RedrawPageTask with the current
 * document template on a newly created network queue.
 */
package com.meltalor.a.actions;

import com.meltalor.template.DocumentTemplate;
import com.meltalor.documents.DocumentType;
import com.meltalor.ledger.view.TransactionView;
import com.meltalor.ui.ClientNetworkQueue;
import com.meltalor.ui.DialogRegistry;

final class RedrawPageAction extends PageEditor
{
    final TransactionView view;

    RedrawPageAction( DialogRegistry registry, DocumentTemplate document, DocumentType type, TransactionView view )
    {
        super( registry, document, type );
        this.view = view;
    }

    @Override
    public void onClose()
    {
        // A new queue is created at each close rather than kept in a field.
        ClientNetworkQueue queue = getRegistry().queueFactory.create( true );
        DocumentTemplate document = getDocument();
        queue.postUpdate( new RedrawPageTask( this, document ) );
    }
}
