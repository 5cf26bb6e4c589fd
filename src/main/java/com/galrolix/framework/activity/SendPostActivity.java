/*
 * Compose screen for a post that can carry an optional picture and an optional link, each allowed
 * or not by a boolean passed in the launching intent. loadData reads those flags, binds the views,
 * shows the user's profile picture (after fetching the account if none is cached) and wires every
 * listener. The picture and url fields decide which options the add dialog offers, and the btImage
 * and btUrl chips are shown or hidden to match them. btAdd is hidden once both chips are visible
 * and shown again when either attachment is removed. Picture selection itself comes from
 * SelectPictureActivity through the listener set here.
 */
package com.galrolix.framework.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;

import com.galrolix.framework.R;
import com.galrolix.framework.component.WebImageView;
import com.galrolix.framework.controller.CheckMyAccountTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.listener.ISelectPictureListener;
import com.galrolix.framework.utils.Resources;

import java.util.ArrayList;

public class SendPostActivity extends SelectPictureActivity {
    ///////////////////////////////////
    // attributes
    //////////////////////////////////
    private static final String EXTRA_ATTACHMENT_LINK = "link";
    private static final String EXTRA_ATTACHMENT_IMAGE = "image";
    private static final String urlDefault = "http://google.fr";

    private WebImageView wivProfile;
    private EditText etContent;
    private ImageButton btImage;
    private ImageButton btUrl;
    private ImageButton btAdd;
    private Bitmap picture;
    private String url;
    private Boolean activeLink;
    private Boolean activeImage;
    private String[] items;
    private Dialog selectOptionDialog;
    /**
     * Compared against resultCode, not requestCode, in onActivityResult.
     */
    private static final int CALL_EXTRA_LOCATION=10;
    ///////////////////////////////////
    // static
    //////////////////////////////////
    private static Intent getIntent(Context pContext, Boolean pactiveImage, Boolean pactiveLink) {
        // A null context yields a null intent; otherwise both attachment flags are stored as
        // extras under the keys above.
        if (pContext == null)
            return null;
        Intent intent = new Intent(pContext, SendPostActivity.class);
        intent.putExtra(EXTRA_ATTACHMENT_LINK, pactiveLink);
        intent.putExtra(EXTRA_ATTACHMENT_IMAGE, pactiveImage);

        return intent;
    }

    public static void showActivity(Context context, Boolean activeImage, Boolean activeLink) {

    }

    /**
     * Enables both attachments; the data argument is not used.
     */
    public static void showActivity(Context context, Object data) {
        Log.d("SendPostActivity","je suis dans showActivity2");
        showActivity(context, true, true);

    }



     @Override
     public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass runs first so SelectPictureActivity still handles its own results; a null
        // data intent stops here.
        super.onActivityResult(requestCode, resultCode, data);
        if(data == null)
            return;
        // With a link already set, the link chip is revealed, and if the image chip is visible
        // too, the add button is hidden because no option is left to add.
        if (resultCode == CALL_EXTRA_LOCATION){
                if(url != null){
                    btUrl.setVisibility(View.VISIBLE);
                    if(btImage.getVisibility()==View.VISIBLE){
                        btAdd.setVisibility(View.GONE);
                    }
                }

        }
    }
    ///////////////////////////////////
    // override
    //////////////////////////////////
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadData calls findViewById, so it must run after the layout is set.
        setContentView(getResource());
        loadData();
    }

    /**
     * Layout id used by onCreate; a subclass can override it to supply another layout with the
     * same view ids.
     */
    protected int getResource() {
        return R.layout.send_post;
    }

    ///////////////////////////////////
    // private
    //////////////////////////////////

    public void loadData() {
        wivProfile = (WebImageView) findViewById(R.id.wivProfile);
        etContent = findViewById(R.id.etContent);
        btImage = findViewById(R.id.btImage);
        btUrl = findViewById(R.id.btUrl);
        btAdd = findViewById(R.id.btAdd);
        // Both chips start hidden and both attachments start empty, so the views match the fields.
        btImage.setVisibility(View.GONE);
        btUrl.setVisibility(View.GONE);
        picture=null;
        url=null;

        // getExtras is dereferenced directly, so the activity must be started with extras; the
        // primitive results are boxed into the Boolean fields.
        Bundle extras = getIntent().getExtras();
        activeLink= extras.getBoolean(EXTRA_ATTACHMENT_LINK);
        activeImage=extras.getBoolean(EXTRA_ATTACHMENT_IMAGE);
        Log.d("SendPostActivity","activeLink = "+activeLink.toString());
        Log.d("SendPostActivity","activeImage = "+activeImage.toString());


        // Check my account
        if (LoginModel.getInstance().getMyAccount() == null) {
            CheckMyAccountTask checkMyAccountTask = new CheckMyAccountTask(this);
            checkMyAccountTask.executeAsync(new Task.ITaskListener<Void>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(Exception pError) {
                }

                @Override
                public void onSuccess(Void pData) {
                    bindProfilePicture();
                }
            });
        }
        else{
            bindProfilePicture();
        }

        etContent.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter sends and consumes the event; every other key, and
                // the key-up, returns false so the EditText handles it normally.
                if(event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch(keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            send();
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });

        // When neither attachment is allowed, no add button is shown at all.
        if(!activeLink && !activeImage)
            btAdd.setVisibility(View.GONE);
        btAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The option list is rebuilt on each tap. For example, with both flags true, a
                // picture set and no link, only the link option is listed.
                ArrayList<String> mylist = new ArrayList<String>();
                if(picture==null && activeImage)
                    {
                        mylist.add(Resources.StringResources.SEND_ADD_IMAGE);
                    }
                if(url==null && activeLink)
                    {mylist.add(Resources.StringResources.SEND_ADD_URL);
                    }
                    // Kept in a field so the dialog's click handler can map the tapped index back
                    // to its label.
                    items = new String[mylist.size()];
                    items = mylist.toArray(items);
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(SendPostActivity.this,
                            android.R.layout.select_dialog_item, items);
                   AlertDialog.Builder builder = new AlertDialog.Builder(SendPostActivity.this);
                    builder.setTitle(Resources.StringResources.SEND_ADD);

                    builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            // Only the image entry has an action here; it opens the superclass's
                            // picture chooser.
                            if (items[item]==Resources.StringResources.SEND_ADD_IMAGE){
                                showSelectPictureDialog();}

                            }


                    });
                selectOptionDialog = builder.create();
                selectOptionDialog.show();

            }
        });

        // Called after a picture is chosen. A null bitmap leaves the state unchanged; otherwise
        // the bitmap is stored, its chip is shown and the add button is hidden if the link chip is
        // also visible.
        setSelectPictureListener(new ISelectPictureListener() {
            @Override
            public void onPictureSelected(Bitmap pBitmap) {
                Log.d("SendPostActivity","je suis rentrer");
                if (pBitmap == null) {
                    return;}
                picture = pBitmap;
                 btImage.setVisibility(View.VISIBLE);
                if(btUrl.getVisibility()==View.VISIBLE){
                btAdd.setVisibility(View.GONE);}
            }
        });

        btImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping a chip drops that attachment and brings back the add button, so it can
                // be chosen again.
                picture=null;
                btImage.setVisibility(View.GONE);
                btAdd.setVisibility(View.VISIBLE);
            }
        });
        btUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                url=null;
                btUrl.setVisibility(View.GONE);
                btAdd.setVisibility(View.VISIBLE);
            }
        });

        etContent.requestFocus();
    }

    /**
     * Loads the logged-in user's picture URL into wivProfile; it needs LoginModel's account data,
     * hence the deferred call after CheckMyAccountTask.
     */
    private void bindProfilePicture() {
        ImageModel imageModel = new ImageModel(this);
        imageModel.bind(wivProfile, LoginModel.getInstance().getPictureUrl(), null);
    }



    private void send() {
        // Whitespace-only input trims to empty and returns at once.
        final String txt = etContent.getText().toString().trim();
        if (txt.equals("")) {
            return;
        }

    }
}
