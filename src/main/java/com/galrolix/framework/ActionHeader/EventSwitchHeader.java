/*
 * Builds a two-button before/after switch from the header_event_switch layout. The "before" button
 * selects index 1 and the "after" button selects index 0. setSelection updates the selected state
 * of both buttons and both labels, then notifies the registered listeners in the order they were
 * added. The stored index starts at -1, so the first selection of 0 or 1 always takes effect.
 * Repeating the current index changes nothing and fires no callbacks.
 */
package com.galrolix.framework.ActionHeader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.fragment.BaseFragment;

import java.util.ArrayList;

public class EventSwitchHeader extends RelativeLayout implements IActionHeader {

    protected BaseFragment<?> fragment;
    private ArrayList<OnSwitchListener> switchListeners;
    /**
     * -1 means nothing is selected.
     */
    private int selectedIndex = -1;
    private Button btBefore;
    private Button btAfter;
    private GalrolixTextView tvBefore;
    private GalrolixTextView tvAfter;
    private LayoutInflater inflater;

    public EventSwitchHeader(Context context) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        this.inflater.inflate(R.layout.header_event_switch, this, true);
        switchListeners = new ArrayList<>();

        btBefore = (Button) findViewById(R.id.btBefore);
        btAfter = (Button) findViewById(R.id.btAfter);
        tvBefore = (GalrolixTextView) findViewById(R.id.tvBefore);
        tvAfter = (GalrolixTextView) findViewById(R.id.tvAfter);

        btBefore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "before" button maps to index 1.
                setSelection(1);
            }
        });


        btAfter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "after" button maps to index 0.
                setSelection(0);
            }
        });
    }

    @Override
    public void bind(BaseFragment<?> fragment) {
        this.fragment = fragment;
    }

    public interface OnSwitchListener {
        void onSwitch(int index);
    }

    /**
     * Duplicates are not checked; a listener added twice is notified twice per change.
     */
    public void addOnSwitchListener(OnSwitchListener switchListener) {
        switchListeners.add(switchListener);
    }

    public void removeOnSwitchListener(OnSwitchListener switchListener) {
        // This removes only the first matching entry from the list.
        switchListeners.remove(switchListener);
    }

    public void setSelection(int index) {
        // Reselecting the current index returns early, without refreshing views or notifying
        // listeners.
        if (this.selectedIndex == index) return;
        this.selectedIndex = index;

        switch (index) {
            case 0:
                btAfter.setSelected(true);
                btBefore.setSelected(false);
                tvAfter.setSelected(true);
                tvBefore.setSelected(false);
                break;
            case 1:
                btAfter.setSelected(false);
                btBefore.setSelected(true);
                tvAfter.setSelected(false);
                tvBefore.setSelected(true);
                break;
            // Any other index, for example -1 or 2, deselects all four views but is still stored
            // and still sent to listeners.
            default:
                btAfter.setSelected(false);
                btBefore.setSelected(false);
                tvAfter.setSelected(false);
                tvBefore.setSelected(false);
                break;
        }

        for (int i = 0; i < switchListeners.size(); i++) {
            switchListeners.get(i).onSwitch(index);
        }
    }

}
