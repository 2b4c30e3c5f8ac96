/*
 * Draws a 12-key numeric keypad in a RecyclerView and types into whatever input connection the
 * SetupHolder holds at the moment of the tap. Each key's label comes from the keys array by
 * position. "<" shows a backspace icon and deletes, and every other key commits its label as text.
 * Taps do nothing while the holder has no input connection.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.utils.SetupHolder;
import app.callback.KeyClickListener;

public final class KeyboardAdapter extends RecyclerView.Adapter {
    public KeyClickListener listener;
    public Context context;
    /**
     * Positions index straight into this array: 0 to 8 are "1" to "9", 9 is an empty key, 10 is
     * "0" and 11 is backspace. getItemCount returns 12 to match its length.
     */
    public static final String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "<"};

    public final class KeyViewHolder extends RecyclerView.ViewHolder {
        public MaterialButton button;

        public KeyViewHolder(View view) {
            super(view);

            button = view.findViewById(R.id.keyboard_btn);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            String key = String.valueOf(keys[position]);
                            // The cast relies on the listener being a SetupHolder, which the
                            // constructor requires.
                            SetupHolder setupHolder = (SetupHolder) listener;
                            if (setupHolder.holder.inputConnection != null) {
                                // "<" removes the character before the cursor, other keys are typed
                                if (key.equals("<")) {
                                    setupHolder.holder.inputConnection.deleteSurroundingText(1, 0);
                                } else {
                                    // Passing 1 puts the cursor after the inserted key, so keys
                                    // typed one after another append in order. The empty key at
                                    // index 9 commits an empty string.
                                    setupHolder.holder.inputConnection.commitText(key, 1);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    public KeyboardAdapter(Context context, SetupHolder listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.keyboard_btn, parent, false);
        RecyclerView.ViewHolder viewHolder = new KeyViewHolder(view);
        // Binding sets either an icon or a text and never clears the other. Keeping holders out of
        // recycling means a holder is never rebound to a different key.
        viewHolder.setIsRecyclable(false);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        KeyViewHolder vh = (KeyViewHolder) holder;
        // Only index 11 gets the backspace icon; every other key, the empty one included, gets its
        // label as text.
        if (keys[position].equals("<")) {
            vh.button.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_round_backspace));
        } else {
            vh.button.setText(String.valueOf(keys[position]));
        }
    }

    @Override
    public int getItemCount() {
        return 12;
    }
}
