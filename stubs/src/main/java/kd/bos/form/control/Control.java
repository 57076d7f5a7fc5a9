// Stand-in for the Cosmic platform: a control of a view.
package kd.bos.form.control;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.IFormView;

public class Control {
    private String key;

    public String getKey() { return key; }
    public void setKey(String s) { key = s; }
    public void setCaption(LocaleString caption) { }
    /**
     * The view and model are dropped in this stub; the platform's Control keeps both.
     */
    public void setView(IFormView view) { }
    public void setModel(IDataModel model) { }
}
