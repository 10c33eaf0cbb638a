/*
 * Pairs an SQL string with a routine that binds its arguments onto a SqlStatement.
 */
package app.sqlite;

public interface BindableSql {
    String getSql();

    void bindArguments(SqlStatement statement);
}
