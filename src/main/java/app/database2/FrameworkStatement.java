/*
 * Wraps a framework SQLiteStatement as a SupportSQLiteStatement. Argument binding comes from the
 * superclass, which receives the same statement. The execution methods here pass straight through
 * to it, so values bound beforehand apply to them.
 */
package app.database2;

import android.database.sqlite.SQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.sqlite.db.framework.FrameworkSQLiteProgram;

/**
 * Delegating {@link SupportSQLiteStatement} implementation using straight framework {@link SQLiteStatement}.
 */
class FrameworkStatement extends FrameworkSQLiteProgram implements SupportSQLiteStatement {

    /**
     * The very object given to super, kept so the execution calls reach the typed statement
     * directly.
     */
    private final SQLiteStatement statement;

    FrameworkStatement(SQLiteStatement statement) {
        super(statement);
        this.statement = statement;
    }

    @Override
    public void execute() {
        statement.execute();
    }

    @Override
    public long executeInsert() {
        // Returns the row id of the inserted row as reported by SQLiteStatement, which gives -1
        // when the insert fails.
        return statement.executeInsert();
    }

    @Override
    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    @Override
    public long simpleQueryForLong() {
        return statement.simpleQueryForLong();
    }

    @Override
    public String simpleQueryForString() {
        return statement.simpleQueryForString();
    }
}
