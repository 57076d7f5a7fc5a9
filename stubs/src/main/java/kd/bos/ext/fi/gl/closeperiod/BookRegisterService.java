// Stand-in for the Cosmic platform: reads the account book register (bd_accountbookregister).
package kd.bos.ext.fi.gl.closeperiod;

import java.util.List;
import org.apache.commons.lang3.StringUtils;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class BookRegisterService {
    public static List<BookRegisterInfo> queryAll() {
        return QueryServiceHelper.query("bd_accountbookregister", "bizapp, bizcloud, bookentityid, booktypefield, querybookmservice",
                new QFilter[0], "id").stream().map(row -> new BookRegisterInfo(StringUtils.lowerCase(row.getString("bizapp")),
                StringUtils.lowerCase(row.getString("bizcloud")), StringUtils.trimToNull(row.getString("bookentityid")),
                StringUtils.trimToNull(row.getString("booktypefield")), row.getString("querybookmservice"))).toList();
    }

    public static BookRegisterInfo queryByBizApp(String appNumber) {
        return queryAll().stream().filter(x -> StringUtils.equalsIgnoreCase(x.getBizApp(), appNumber)).findFirst().orElse(null);
    }

    public static List<BookRegisterInfo> queryAllByCloudNum(String cloudNumber) {
        return queryAll().stream().filter(x -> StringUtils.equalsIgnoreCase(x.getBizCloud(), cloudNumber)).toList();
    }

    public static List<String> queryAllCloudNum() {
        return queryAll().stream().map(BookRegisterInfo::getBizCloud).distinct().toList();
    }
}
