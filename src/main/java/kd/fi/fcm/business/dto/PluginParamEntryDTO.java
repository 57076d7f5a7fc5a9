/*
 * Carries one plugin parameter to the parameter settings screen: the definition that buildFrom
 * copies from a PluginParamEntryDO, plus the value currently set. buildFrom leaves that value
 * null, and callers fill it through setSetterValue. The initializers, buildFrom and the setters
 * keep valueRange and defaultValue non-null.
 */
package kd.fi.fcm.business.dto;

import java.util.LinkedHashMap;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;

import kd.fi.fcm.common.domain.fcm.PluginParamEntryDO;

import org.apache.commons.lang3.StringUtils;

/**
 * 插件参数（传给参数设置界面）：参数定义加当前设置值
 */
public class PluginParamEntryDTO {

    private Long id;
    private String code;
    private String name;
    private String desc;
    /** text、combo、basedata、boolean、int */
    private String dataType;
    /** 下拉值到显示名 */
    private LinkedHashMap<String, Object> valueRange = new LinkedHashMap<>();
    private String basicDataEntityNumber;
    private boolean isRequire;
    /**
     * Starts as empty text, and setDefaultValue maps null back to empty text, so readers never see
     * null here.
     */
    private String defaultValue = "";
    private String setterValue;

    /**
     * The name is the localized value of the multilingual name. The other definition fields are
     * copied as they are.
     */
    public static PluginParamEntryDTO buildFrom(PluginParamEntryDO param) {
        PluginParamEntryDTO dto = new PluginParamEntryDTO();
        dto.id = param.getId();
        dto.code = param.getCode();
        dto.name = param.getName().getLocaleValue();
        dto.desc = param.getDesc();
        dto.dataType = param.getDataType();
        // A blank range keeps the empty map. Otherwise the JSON is parsed with OrderedField so
        // combo entries keep their stored order: {"M":"Month","Y":"Year"} yields key M, then key
        // Y.
        if (StringUtils.isNotBlank(param.getValueRange())) {
            dto.valueRange = new LinkedHashMap<>(JSON.parseObject(param.getValueRange(), Feature.OrderedField));
        }
        dto.basicDataEntityNumber = param.getBaseDataEntity();
        dto.isRequire = param.getIsRequired();
        dto.defaultValue = StringUtils.defaultString(param.getDefaultValue());
        return dto;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    /**
     * Returns the held map itself, so changes the caller makes alter this object.
     */
    public Map<String, Object> getValueRange() {
        return valueRange;
    }

    public void setValueRange(LinkedHashMap<String, Object> valueRange) {
        // A null argument resets the field to a new empty map.
        this.valueRange = valueRange == null ? new LinkedHashMap<>() : valueRange;
    }

    public String getBasicDataEntityNumber() {
        return basicDataEntityNumber;
    }

    public void setBasicDataEntityNumber(String basicDataEntityNumber) {
        this.basicDataEntityNumber = basicDataEntityNumber;
    }

    public boolean getIsRequire() {
        return isRequire;
    }

    public void setIsRequire(boolean isRequire) {
        this.isRequire = isRequire;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue == null ? "" : defaultValue;
    }

    public String getSetterValue() {
        return setterValue;
    }

    public void setSetterValue(String setterValue) {
        // buildFrom never fills this; it holds the value chosen on the screen.
        this.setterValue = setterValue;
    }
}
