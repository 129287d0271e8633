/*
 * Converts an object to a tag string by reflection and parses such a string back, each tag named
 * after the lowercased simple name of a class or a declared field. bean2Xml walks the declared
 * fields. It writes scalars, lists and enums through toString, arrays through printObjectArray,
 * and any other object by recursing. xml2Bean reverses this: it creates an instance, finds each
 * field's tags with indexOf, and converts the enclosed text through generatePrimitiveType,
 * generateArrayType, a valueOf(String) call or a recursive xml2Bean.
 */
package com.huawei.idea.ideasharesdk.utils;

import com.huawei.idea.ideasharesdk.exception.IdeaCustomException;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Convert bean to xml formatted string
 */
public class XmlStringUtil {
    /**
     * Conversion method: converting to bean to xml formatted string
     *
     * @param object bean to be converted
     * @return xml formatted string
     */
    public static String bean2Xml(Object object) {
        try {
            Class<?> clazz = object.getClass();
            String className = clazz.getSimpleName().toLowerCase(Locale.ENGLISH);
            Field[] params = clazz.getDeclaredFields();
            StringBuilder builder = new StringBuilder();
            String beginTag = "<" + className + ">";
            String endTag = "</" + className + ">";
            builder.append(beginTag);
            for (Field param : params) {
                // setAccessible lets private fields be read; getDeclaredFields covers only this
                // class and not its superclasses, so inherited fields are never written.
                param.setAccessible(true);
                String name = param.getName().toLowerCase(Locale.ENGLISH);
                Object value = param.get(object);
                // A null field produces no tag at all, and xml2Bean then leaves that field at the
                // new instance's default.
                if (value == null) {
                    continue;
                }
                // These types have a readable toString: a List prints as "[a, b]" and a boxed
                // number as its digits.
                if (param.getType().isPrimitive() || param.getType().equals(String.class) || param.getType()
                        .isEnum() || List.class.isAssignableFrom(param.getType())
                        || Number.class.isAssignableFrom(param.getType()) || param.getType().equals(Boolean.class)) {
                    builder.append("<" + name + ">" + value.toString() + "</" + name + ">");
                } else if (param.getType().isArray()) {
                    builder.append("<" + name + ">" + printObjectArray(value) + "</" + name + ">");
                } else {
                    // A nested bean is written under a tag of its own class name rather than the
                    // field name.
                    builder.append(bean2Xml(value));
                }
            }
            builder.append(endTag);
            return builder.toString();
        } catch (Exception e) {
            throw new IdeaCustomException("failed to parse bean", e);
        }
    }

    /**
     * Formats the array like Arrays.toString: int[]{1, 2} becomes "[1, 2]" and an empty array
     * "[]". Array.get boxes primitive elements, so each one is appended through its toString.
     */
    private static String printObjectArray(Object object) {
        int iMax = Array.getLength(object) - 1;
        if (iMax == -1) {
            return "[]";
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append('[');
            int i = 0;
            while (true) {
                builder.append(Array.get(object, i));
                if (i == iMax) {
                    return builder.append(']').toString();
                }
                builder.append(", ");
                i++;
            }
        }
    }

    /**
     * Revert method: reverting xml formatted string to bean
     *
     * @param xml   xml string
     * @param clazz bean class
     * @param <T>   Unknown type parameters, as determined by the input
     * @return returned bean
     */
    public static <T> T xml2Bean(String xml, Class<T> clazz) {
        try {
            String className = clazz.getSimpleName().toLowerCase(Locale.ENGLISH);
            String beginTag = "<" + className + ">";
            String endTag = "</" + className + ">";
            String deleteSpaceXml = xml.trim();
            // Only the outer wrapper is checked: the whole trimmed string must start and end with
            // the target class's lowercased tags.
            if (!(deleteSpaceXml.startsWith(beginTag) && deleteSpaceXml.endsWith(endTag))) {
                throw new IdeaCustomException("invalid xml content...");
            }
            // newInstance needs an accessible no-argument constructor; any field whose tags are
            // missing keeps the value it sets.
            T bean = clazz.newInstance();
            Field[] sessionInfoFields = clazz.getDeclaredFields();
            for (Field curField : sessionInfoFields) {
                String currentBeginTag = "<" + curField.getName().toLowerCase(Locale.ENGLISH) + ">";
                String currentEndTag = "</" + curField.getName().toLowerCase(Locale.ENGLISH) + ">";
                // indexOf searches the whole string, so the first occurrence of each tag wins, and
                // a field is skipped unless both of its tags are found.
                int startIndex = deleteSpaceXml.indexOf(currentBeginTag);
                int endIndex = deleteSpaceXml.indexOf(currentEndTag);
                if (startIndex < 0 || endIndex < 0) {
                    continue;
                }
                curField.setAccessible(true);
                // Takes the text between the opening tag and the first closing tag and trims it,
                // so "<count> 5 </count>" yields "5".
                String curResult = deleteSpaceXml.substring(startIndex + currentBeginTag.length(), endIndex).trim();
                Class<?> curClass = curField.getType();
                if (curClass.isPrimitive()) {
                    String simpleName = curClass.getSimpleName();
                    generatePrimitiveType(bean, curField, curResult, simpleName);
                } else if (curClass.isArray() || List.class.isAssignableFrom(curClass)) {
                    String simpleName = curClass.getSimpleName();
                    // Strips the brackets written by printObjectArray or a list's toString, so
                    // "[1, 2]" becomes "1, 2" before splitting.
                    if (curResult.startsWith("[") && curResult.endsWith("]")) {
                        curResult = curResult.substring(1, curResult.length() - 1);
                    }
                    generateArrayType(bean, curField, curResult, simpleName);
                } else if (curClass.isEnum() || Number.class.isAssignableFrom(curClass)
                        || curClass.equals(Boolean.class)) {
                    // Enum constants and boxed values are read through the type's valueOf(String).
                    // Enum constants must match by exact, case-sensitive name, or valueOf throws.
                    Method method = curClass.getDeclaredMethod("valueOf", String.class);
                    // null works as the receiver because valueOf is static; a Number subclass that
                    // declares no valueOf(String), such as BigDecimal, fails at the lookup above.
                    curField.set(bean, method.invoke(null, curResult));
                } else if (curClass.equals(String.class)) {
                    curField.set(bean, curResult);
                } else {
                    // The inner text is rewrapped in the field-name tags, and the recursive call
                    // accepts it only when those tags equal curClass's lowercased simple name.
                    curField.set(bean, xml2Bean(currentBeginTag + curResult + currentEndTag, curClass));
                }
            }
            return bean;
        } catch (Exception e) {
            // Every failure, including one already wrapped by a recursive call, is rethrown as
            // IdeaCustomException.
            throw new IdeaCustomException("failed to parse bean", e);
        }
    }

    private static <T> void generateArrayType(T bean, Field curField, String curResult, String simpleName)
            throws IllegalAccessException {
        // Splitting on commas and dropping blank pieces turns "1, 2,,3" into 1, 2, 3. Empty
        // content gives a zero-length array, and a String item that contains a comma becomes
        // several items.
        String[] splitResult = curResult.split(",");
        List<String> itemList = new ArrayList<>();
        for (String str : splitResult) {
            String newItem = str.trim();
            if (newItem.length() > 0) {
                itemList.add(newItem);
            }
        }
        String[] itemArray = itemList.toArray(new String[0]);
        // Only int, long, boolean, byte, double and String arrays, and a List or ArrayList of
        // Strings, are supported. Any other type throws, and the outer catch wraps the error.
        switch (simpleName) {
            case "int[]":
                int[] intArray = new int[itemArray.length];
                for (int i = 0; i < itemArray.length; i++) {
                    Array.set(intArray, i, Integer.parseInt(itemArray[i]));
                }
                curField.set(bean, intArray);
                break;
            case "long[]":
                long[] longArray = new long[itemArray.length];
                for (int i = 0; i < itemArray.length; i++) {
                    Array.set(longArray, i, Long.parseLong(itemArray[i]));
                }
                curField.set(bean, longArray);
                break;
            case "boolean[]":
                boolean[] booleanArray = new boolean[itemArray.length];
                for (int i = 0; i < itemArray.length; i++) {
                    Array.set(booleanArray, i, Boolean.parseBoolean(itemArray[i]));
                }
                curField.set(bean, booleanArray);
                break;
            case "byte[]":
                byte[] byteArray = new byte[itemArray.length];
                for (int i = 0; i < itemArray.length; i++) {
                    Array.set(byteArray, i, Byte.parseByte(itemArray[i]));
                }
                curField.set(bean, byteArray);
                break;
            case "double[]":
                double[] doubleArray = new double[itemArray.length];
                for (int i = 0; i < itemArray.length; i++) {
                    Array.set(doubleArray, i, Double.parseDouble(itemArray[i]));
                }
                curField.set(bean, doubleArray);
                break;
            case "String[]":
                curField.set(bean, itemArray);
                break;
            case "List":
            case "ArrayList":
                // Lists always receive String elements, whatever their declared element type.
                curField.set(bean, itemList);
                break;
            default:
                throw new UnsupportedOperationException("only support array of int, long, double, byte, "
                        + "boolean and String");
        }
    }

    private static <T> void generatePrimitiveType(T bean, Field curField, String curResult, String simpleName)
            throws IllegalAccessException {
        // Covers seven of the eight primitive types; char reaches the default and throws.
        // parseBoolean yields false for any text other than true in any letter case, while the
        // numeric parsers throw NumberFormatException on bad text.
        switch (simpleName) {
            case "boolean":
                curField.set(bean, Boolean.parseBoolean(curResult));
                break;
            case "int":
                curField.set(bean, Integer.parseInt(curResult));
                break;
            case "double":
                curField.set(bean, Double.parseDouble(curResult));
                break;
            case "byte":
                curField.set(bean, Byte.parseByte(curResult));
                break;
            case "float":
                curField.set(bean, Float.parseFloat(curResult));
                break;
            case "long":
                curField.set(bean, Long.parseLong(curResult));
                break;
            case "short":
                curField.set(bean, Short.parseShort(curResult));
                break;
            default:
                throw new UnsupportedOperationException("not support char type");
        }
    }
}
