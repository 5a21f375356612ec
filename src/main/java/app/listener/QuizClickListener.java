package app.listener;

import app.db.ListItem;

/** Told which quiz row was tapped, with its position in the list. */
public interface QuizClickListener {
    void onClick(ListItem item, int position);
}
