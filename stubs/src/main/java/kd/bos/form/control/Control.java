// Stand-in for the Kingdee Cosmic platform: a control of a view.
package kd.bos.form.control;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.IFormView;

public class Control {
    protected String key;
    protected LocaleString caption;
    protected IFormView view;
    protected IDataModel model;

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public LocaleString getCaption() { return caption; }
    public void setCaption(LocaleString caption) { this.caption = caption; }
    public void setView(IFormView view) { this.view = view; }
    public void setModel(IDataModel model) { this.model = model; }
}
