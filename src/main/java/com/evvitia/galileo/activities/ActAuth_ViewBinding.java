/*
 * Wires an ActAuth screen to its layout by looking up the logo, operator image, username and
 * password fields and storing them on the activity, and by attaching click handlers that call the
 * activity's changeOperator, goToWebsite, login and resetPassword methods. The constructor does
 * all the lookups at once, and unbind later reverses them by nulling the activity's fields and
 * detaching every listener. Each clickable view is kept in a private field so unbind can reach it
 * again after the lookup.
 */
package com.evvitia.galileo.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvitia.galileo.R;

public class ActAuth_ViewBinding implements Unbinder
{
    private ActAuth target;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set, or the required lookups below find nothing and fail.
     */
    public ActAuth_ViewBinding( ActAuth target )
    {
        this( target, target.getWindow().getDecorView() );
    }

    public ActAuth_ViewBinding( ActAuth target, View source )
    {
        this.target = target;

        // A required lookup throws if the id is missing from the layout, and the quoted
        // description is used in that error message.
        target.img_logo = Utils.findRequiredViewAsType( source, R.id.img_logo, "field 'img_logo'", ImageView.class );

        View view;

        view = Utils.findRequiredView( source, R.id.img_change_operator, "field 'img_change_operator' and method 'changeOperator'" );
        target.img_change_operator = Utils.castView( view, R.id.img_change_operator, "field 'img_change_operator'", ImageView.class );

        // Kept so unbind can remove this listener later; the local view variable is reused for the
        // next lookup.
        imgChangeOperatorView = view;

        // The debouncing listener skips clicks that arrive in quick succession, so a fast double
        // tap calls changeOperator once; the tapped view is passed through.
        view.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View p0 )
            {
                target.changeOperator( p0 );
            }
        } );

        target.edt_username = Utils.findRequiredViewAsType( source, R.id.edt_username, "field 'edt_username'", EditText.class );
        target.edt_password = Utils.findRequiredViewAsType( source, R.id.edt_password, "field 'edt_password'", EditText.class );

        // Both the website image and the website text call goToWebsite, so tapping either one has
        // the same effect.
        view = Utils.findRequiredView( source, R.id.img_website, "method 'goToWebsite'" );

        imgWebsiteView = view;

        view.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View p0 )
            {
                target.goToWebsite();
            }
        } );

        view = Utils.findRequiredView( source, R.id.txt_website, "method 'goToWebsite'" );

        txtWebsiteView = view;

        view.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View p0 )
            {
                target.goToWebsite();
            }
        } );

        // The login button has no field on the activity; only its click handler is bound.
        view = Utils.findRequiredView( source, R.id.btn_login, "method 'login'" );

        btnLoginView = view;

        view.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View p0 )
            {
                target.login();
            }
        } );

        view = Utils.findRequiredView( source, R.id.btn_reset_pw, "method 'resetPassword'" );

        btnResetPwView = view;

        view.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View p0 )
            {
                target.resetPassword();
            }
        } );
    }

    /**
     * Can run only once per binding: the first call clears target, so any later call throws.
     */
    @Override
    public void unbind()
    {
        ActAuth target = this.target;

        if( target == null )
            throw new IllegalStateException( "Bindings already cleared." );

        // Cleared before the views are released, so a second unbind call fails at the null check
        // above.
        this.target = null;

        target.img_logo = null;
        target.img_change_operator = null;
        target.edt_username = null;
        target.edt_password = null;

        // Each listener captures the activity, so detaching them lets the activity be collected
        // even if the views outlive it.
        imgChangeOperatorView.setOnClickListener( null );
        imgChangeOperatorView = null;

        imgWebsiteView.setOnClickListener( null );
        imgWebsiteView = null;

        txtWebsiteView.setOnClickListener( null );
        txtWebsiteView = null;

        btnLoginView.setOnClickListener( null );
        btnLoginView = null;

        btnResetPwView.setOnClickListener( null );
        btnResetPwView = null;
    }

    /**
     * Set in the constructor and nulled in unbind; these views are used only for detaching
     * listeners.
     */
    private View imgChangeOperatorView;
    private View imgWebsiteView;
    private View txtWebsiteView;
    private View btnLoginView;
    private View btnResetPwView;
}
