// Stand-in for the Cosmic platform: what plug-ins see of a view.
package kd.bos.form;

import java.util.*;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.control.Control;

public interface IFormView {
    /**
     * In this stub PageCache is a plain map held by this object, unlike the platform's page cache,
     * which is kept per page and lasts between requests.
     */
    class PageCache {
        private final Map<String, String> map = new HashMap<>();

        public String get(String key) { return map.get(key); }
        public void put(String key, String value) { map.put(key, value); }
        public void remove(String key) { map.remove(key); }
        public Map<String, String> getAll() { return map; }
    }

    IDataModel getModel();
    <T extends Control> T getControl(String key);
    PageCache getPageCache();
    FormShowParameter getFormShowParameter();
    String getPageId();
    void showForm(FormShowParameter p);
    void showTipNotification(String msg);
    void showErrorNotification(String msg);
    void showSuccessNotification(String msg);
    void showConfirm(String title, String msg, MessageBoxOptions o, ConfirmTypes t, ConfirmCallBackListener l);
    void setVisible(Boolean visible, String... keys);
    void setEnable(Boolean enable, String... keys);
    void close();
    void returnDataToParent(Object data);
    OperationResult invokeOperation(String opKey);
    void createControlIndex(List<Control> list);
}
