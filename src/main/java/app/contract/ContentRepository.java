/*
 * Declares access to a String value, directly or as a TaskResult, plus reload.
 */
package app.contract;

import tasks.TaskResult;

public interface ContentRepository {

    String getValue();

    void reload();

    TaskResult<String> getValueAsync();
}
