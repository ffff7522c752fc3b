/*
 * Holds a category tree parsed from a response, with one optional array per language, and rebuilds
 * each type's flat parameter list into the list a form shows. getData returns the first non-null
 * array, checking de, then it, then fr. Type.getParameters prefers list over newad and joins each
 * pair of neighbouring parameters that share a group into one range parameter. The joining changes
 * the Parameter objects themselves, so later calls see the already joined names.
 */
package ch.tutti.network.response;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class CategoryParamsResponse extends TuttiResponse {
    public Category[] de;
    public Category[] fr;
    public Category[] it;

    /**
     * Returns null only when none of the three arrays is set; German wins when several are
     * present.
     */
    public Category[] getData(){
        if (de != null){
            return de;
        } else if (it != null){
            return it;
        } else if (fr != null){
            return fr;
        }  else {
            return null;
        }
    }

    public static class Type {
        public String id;
        public String label;
        public Parameter[] list;
        public Parameter[] newad;

        /**
         * Returns an empty array rather than null when neither array is set, so callers can loop
         * without a check.
         */
        public Parameter[] getParameters() {
            if (list != null) {
                return fixParameters(list);
            } else if (newad != null) {
                return fixParameters(newad);
            } else {
                return new Parameter[0];
            }
        }

        /**
         * Example: [A group "price" name "price_from" label "Price from", B group "price" name
         * "price_to", C no group] gives [A, C], with A of type range, name "price_from,price_to"
         * and label "Price"; B is dropped. On a repeated call A's name already has a comma, so it
         * is not joined again, but B is still skipped.
         */
        private Parameter[] fixParameters(Parameter[] parameters) {
            ArrayList<Parameter> fixed = new ArrayList<Parameter>();
            for (int i = 0 ; i < parameters.length ; i++) {
                Parameter parameter = parameters[i];
                fixed.add(parameter);
                String group = parameter.group;
                if (group != null && i + 1 < parameters.length) {
                    Parameter nextParameter = parameters[i+1];
                    String nextGroup = nextParameter.group;
                    if (group.equals(nextGroup)) {
                        if (!parameter.name.contains(",")) {
                            parameter.type = Parameter.TYPE_RANGE;
                            parameter.name += "," + nextParameter.name;
                            // Only the last space-separated word is dropped, and a one-word label
                            // is left as it is.
                            String[] labels = parameter.label.split(" ");
                            if (labels.length > 1) {
                                parameter.label = StringUtils.join(labels, " " , 0,labels.length - 1);
                            }
                        }
                        // Skips the partner, so only pairs are joined; a third parameter of the
                        // same group starts a new pair.
                        i++;
                    }
                }
            }
            return fixed.toArray(new Parameter[fixed.size()]);
        }
    }

    public static class Parameter {
        public static final String TYPE_TEXTFIELD = "textfield";
        public static final String TYPE_DROPDOWNLIST = "dropdownlist";
        public static final String TYPE_RANGE = "range";
        public static final String EXTENDED_TYPE_NUMERIC = "numeric";
        public String name;
        public String label;
        public String suffix;
        public String type;
        public String group;
        public String extended_type;
        public Value[] values;

    }
    public static class Value {
        public String id;
        public String label;
        public String value;
        public Value[] model;
        public Value[] cm;
        /**
         * Falls back to cm, which may also be null.
         */
        public Value[] getModels() {
            if (model == null) {
                return cm;
            }
            return model;
        }

        /**
         * Returns "cm" whenever model is null, even if cm is null too.
         */
        public String getModelsFieldName() {
            if (model != null) {
                return "model";
            } else {
                return "cm";
            }
        }
    }
    public static class Category {
        public int id;
        public String name;
        public Type[] types;
        public Category[] categories;
    }
}
