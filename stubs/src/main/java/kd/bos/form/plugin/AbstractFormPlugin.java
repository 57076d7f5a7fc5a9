// Stand-in for the Cosmic platform: base of form plug-ins.
package kd.bos.form.plugin;

import java.util.EventObject;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.events.*;
import kd.bos.form.IFormView;
import kd.bos.form.control.Control;
import kd.bos.form.control.events.*;
import kd.bos.form.events.*;

public class AbstractFormPlugin implements ClickListener {
    private IFormView view;

    public void setView(IFormView v) { view = v; }
    public IFormView getView() { return view; }
    public IDataModel getModel() { return view.getModel(); }
    public <T extends Control> T getControl(String key) { return view.getControl(key); }
    public IFormView.PageCache getPageCache() { return view.getPageCache(); }

    public void addClickListeners(String... keys) { }
    /**
     * Both methods do nothing in this stub, whereas the platform registers this plug-in as click
     * listener on the named controls.
     */
    public void addItemClickListeners(String... keys) { }

    public void initialize() { }
    public void registerListener(EventObject e) { }
    public void preOpenForm(PreOpenFormEventArgs e) { }
    public void loadCustomControlMetas(LoadCustomControlMetasArgs e) { }
    public void getEntityType(GetEntityTypeEventArgs e) { }
    public void createNewData(BizDataEventArgs e) { }
    public void afterCreateNewData(EventObject e) { }
    public void beforeBindData(EventObject e) { }
    public void afterBindData(EventObject e) { }
    public void propertyChanged(PropertyChangedArgs e) { }
    public void beforeItemClick(BeforeItemClickEvent e) { }
    public void itemClick(ItemClickEvent e) { }
    public void beforeDoOperation(BeforeDoOperationEventArgs e) { }
    public void afterDoOperation(AfterDoOperationEventArgs e) { }
    public void closedCallBack(ClosedCallBackEvent e) { }
    public void confirmCallBack(MessageBoxClosedEvent e) { }
    public void beforeClosed(BeforeClosedEvent e) { }
    public void onGetControl(OnGetControlArgs e) { }
}
