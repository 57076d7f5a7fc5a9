// Stand-in for the Cosmic platform: the condition form.
package kd.bos.designer.botp;

import com.alibaba.fastjson.JSON;
import java.util.*;
import kd.bos.entity.botp.*;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.control.Control;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.fcm.formplugin.util.FcmFormMsgs;

public class ConditionEdit extends AbstractFormPlugin {
    private CRFormula formula = new CRCondition();

    protected CRFormula deserialize(String json) {
        return json == null || json.isBlank() ? new CRCondition() : JSON.parseObject(json, CRCondition.class);
    }

    protected void getFormulaObj(CRFormula f) { formula = f; }

    public void afterBindData(EventObject e) {
        getModel().setValue("expression", formula.getExpression());
        getModel().setValue("exprtran", formula.getExprTran());
    }

    public void propertyChanged(PropertyChangedArgs e) {
        String name = e.getProperty().getName(), v = Objects.toString(e.getChangeSet()[0].getNewValue(), null);
        if ("expression".equals(name)) formula.setExpression(v);
        else if ("exprtran".equals(name)) formula.setExprTran(v);
    }

    public void click(EventObject e) {
        if (!"btnok".equals(((Control) e.getSource()).getKey())) return;
        String expr = formula.getExpression();
        if (expr != null && !expr.isBlank()) {
            try {
                QueryServiceHelper.exists((String) getView().getFormShowParameter().getCustomParam("entitynumber"), QFilter.of(expr).toArray());
            } catch (RuntimeException ex) {
                getView().showErrorNotification(FcmFormMsgs.formulaSyntaxErr(ex));
                return;
            }
        }
        getView().returnDataToParent(JSON.toJSONString(formula));
        getView().close();
    }
}
