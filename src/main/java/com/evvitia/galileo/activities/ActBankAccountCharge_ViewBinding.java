/*
 * Binds an ActBankAccountCharge screen by storing its bank name and account number fields on the
 * activity and routing the send button's clicks to its send method. unbind undoes both steps once,
 * and a second call throws.
 */
package com.evvitia.galileo.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvitia.galileo.R;

public class ActBankAccountCharge_ViewBinding implements Unbinder
{
    private ActBankAccountCharge target;

    public ActBankAccountCharge_ViewBinding( ActBankAccountCharge target )
    {
        this( target, target.getWindow().getDecorView() );
    }

    /**
     * Every lookup is required, so a layout without any of these ids makes construction throw.
     */
    public ActBankAccountCharge_ViewBinding( ActBankAccountCharge target, View source )
    {
        this.target = target;

        target.edt_bank_name = Utils.findRequiredViewAsType( source, R.id.edt_bank_name, "field 'edt_bank_name'", EditText.class );
        target.edt_account_number = Utils.findRequiredViewAsType( source, R.id.edt_account_number, "field 'edt_account_number'", EditText.class );

        View view;

        // The send button is not stored on the activity; it is kept here only so unbind can detach
        // its listener.
        view = Utils.findRequiredView( source, R.id.btn_send, "method 'send'" );

        btnSendView = view;

        view.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View p0 )
            {
                target.send();
            }
        } );
    }

    @Override
    public void unbind()
    {
        ActBankAccountCharge target = this.target;

        if( target == null )
            throw new IllegalStateException( "Bindings already cleared." );

        // Nulling target first makes any repeated unbind call hit the IllegalStateException.
        this.target = null;

        target.edt_bank_name = null;
        target.edt_account_number = null;

        // Removing the listener drops its captured reference to the activity.
        btnSendView.setOnClickListener( null );
        btnSendView = null;
    }

    private View btnSendView;
}
