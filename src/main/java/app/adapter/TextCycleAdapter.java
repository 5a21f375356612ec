/*
 * Makes a RecyclerView appear to loop endlessly over a fixed array of strings, all drawn in one
 * color. getItemCount reports Integer.MAX_VALUE, and each position is mapped back into the array
 * by remainder.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources2.LayoutRes;
import app.resources2.ViewIds;

public class TextCycleAdapter extends RecyclerView.Adapter<TextCycleAdapter.CycleViewHolder> {
    private final String[] texts;
    private final int textColor;

    public TextCycleAdapter(String[] texts, int color) {
        this.texts = texts;
        this.textColor = color;
    }

    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public void onBindViewHolder(TextCycleAdapter.CycleViewHolder holder, int position) {
        // With three texts, positions 0, 3 and 6 all show texts[0]. An empty array makes the
        // remainder divide by zero and throw ArithmeticException.
        holder.bind(texts[position % texts.length], textColor);
    }

    @Override
    public CycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.row_cnt, parent, false);
        return new CycleViewHolder(view);
    }

    public static class CycleViewHolder extends RecyclerView.ViewHolder {
        private final TextView label;

        public CycleViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(ViewIds.cnt);
        }

        public void bind(String text, int color) {
            label.setText(text);
            label.setTextColor(color);
        }
    }
}
