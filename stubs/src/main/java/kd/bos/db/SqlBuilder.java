// Stand-in for the Cosmic platform: SQL with parameters.
package kd.bos.db;

import java.util.*;

public class SqlBuilder {
    final StringBuilder sql = new StringBuilder();
    final List<Object> params = new ArrayList<>();

    public SqlBuilder append(String text, Object... args) {
        sql.append(text);
        params.addAll(Arrays.asList(args));
        return this;
    }
}
