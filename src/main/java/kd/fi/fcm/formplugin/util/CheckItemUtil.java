/*
 * Builds a query filter that limits rows to the business apps that have registered books. It
 * collects the distinct app numbers into an "in" condition on number. It returns an empty Optional
 * when nothing is registered or the service returns null, so callers can skip the filter.
 */
package kd.fi.fcm.formplugin.util;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import kd.bos.ext.fi.gl.closeperiod.BookRegisterInfo;
import kd.bos.ext.fi.gl.closeperiod.BookRegisterService;
import kd.bos.orm.query.QFilter;

public class CheckItemUtil {

    private CheckItemUtil() {
    }

    /**
     * 构造关账项业务应用过滤器
     *
     */
    public static Optional<QFilter> buildAppFilter() {
        List<BookRegisterInfo> bookRegisterInfoDOS = BookRegisterService.queryAll();
        if (null != bookRegisterInfoDOS && !bookRegisterInfoDOS.isEmpty()) {
            // The set drops duplicates; for example, three books from two apps give two values.
            Set<String> bizAppnums = new HashSet<>(bookRegisterInfoDOS.size());
            for (BookRegisterInfo bookRegisterInfo : bookRegisterInfoDOS) {
                bizAppnums.add(bookRegisterInfo.getBizApp());
            }
            return Optional.of(new QFilter("number", "in", bizAppnums));
        }
        return Optional.empty();
    }

}
