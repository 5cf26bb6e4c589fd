/*
 * Lists the profiles in the talk book and keeps the list in step with incoming messages. onCreate
 * registers the activity as an XMPP listener and onDestroy removes it; onResume reloads the
 * profiles from TalkModel, building the adapter on the first call and replacing its items
 * afterwards. checkIfEmpty shows the empty-list label whenever the list view has no rows, after
 * each reload and each received message.
 */
package com.galrolix.framework.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.adapter.TalkBookAdapter;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.TalkModel;
import com.galrolix.framework.model.listener.IUIXmppListener;
import com.galrolix.framework.model.vo.TalkMessage;
import com.galrolix.framework.model.vo.TalkProfile;
import com.galrolix.framework.utils.Resources;

import java.util.List;

/**
 * Screen which displays the profiles of the talk book.
 */
public class TalkBookActivity extends BaseActivity implements IUIXmppListener {

  /**
   * Listview which displays the profiles of the book
   */
  private ListView lvBook;
  private TalkBookAdapter talkAdapter;

  /* ---------------------------------------------
   * Methods
   * --------------------------------------------- */

    /**
     * Return a new instance of the activity
     *
     * @param context
     *            context
     * @return intent
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, TalkBookActivity.class);
    }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.talk_book);

    // Get the listView which will contain the items of the book
    lvBook = (ListView) findViewById(android.R.id.list);

    // Listen to the incoming messages
    GalrolixApp.getInstance().addXmppListener(this);
    setTitle(Resources.StringResources.MENU_BOOK_TALK.toUpperCase());

  }

  @Override
  protected void onDestroy() {
    // Removing the listener here pairs with the registration in onCreate, so the app stops calling
    // back into a destroyed screen.
    GalrolixApp.getInstance().removeXmppListener(this);
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();

    List<TalkProfile> profilesInBook = TalkModel.getInstance().getProfilesInBook();
    // The adapter is created once; later resumes hand it the current profiles and refresh it
    // instead of replacing it.
    if (talkAdapter == null) {
      talkAdapter = new TalkBookAdapter(this, profilesInBook, new ImageModel(this));
      lvBook.setAdapter(talkAdapter);

    } else {
        talkAdapter.setItems(profilesInBook);
      talkAdapter.notifyDataSetChanged();
    }

    checkIfEmpty();
  }

    protected void checkIfEmpty() {
        TextView invitations = (TextView) findViewById(R.id.tvListEmpty);
        // getCount reflects the adapter's rows, so this must run after the adapter is set or
        // updated.
        if (lvBook.getCount() > 0) {
            invitations.setVisibility(View.GONE);
        } else {
            invitations.setVisibility(View.VISIBLE);
        }
    }

  @Override
  public void onReceiveMessage(TalkMessage msg) {
    // Messages that arrive before the first onResume are dropped, since the adapter does not exist
    // yet.
    if (talkAdapter == null) {
      return;
    }
    talkAdapter.addMessage(msg);
    checkIfEmpty();
  }

  @Override
  public void onSendMessage(TalkMessage msg) {
    // Nothing to do
  }


}
