/*
 * Parses script call strings of the form name(arg, ...) into a method name and a parameter string
 * that wraps each argument in parentheses, with no separators. H5Core.CallScriptMethod builds its
 * engine calls from these two parts.
 */
package jni.libh5core;

import com.dornenia.support.Logger;
import com.dornenia.support.StringUtils;

class MethodSignatureFormat {
    
    /**
     * 当前调试的TAG
     */
    protected static final String TAG = "MethodSignatureFormat";
    
    public static String getMethodName(String methodSignature) {
        String methodName = "";
        
        if (StringUtils.isNotEmpty(methodSignature)) {
            
            if (methodSignature.contains("(") && methodSignature.contains(")")) {
                
                // The name is everything before the first "(", trimmed, so " ui.show (1)" gives
                // "ui.show". Without both parentheses the signature comes back untrimmed, so
                // "ui.reload" is returned whole.
                methodName = methodSignature.substring(0, methodSignature.indexOf("(")).trim();
                return methodName;
            }
            
        } else {
            
            Logger.info(MethodSignatureFormat.class, "the current methodSignature is null.");
        }
        
        Logger.verbose(TAG, "the current method name is " + methodName);
        return methodSignature;
    }
    
    public static String getMethodParameter(String methodSignature) {
        String methodParameter = "";
        
        // 获取参数
        if (StringUtils.isNotEmpty(methodSignature)) {
            
            int start = -1;
            int end = -1;
            String curParameter = "";
            
            // 示例 ui.getString('test')
            if (methodSignature.contains("(") && methodSignature.lastIndexOf(")") > methodSignature.indexOf("(")) {
                
                // Arguments lie between the first "(" and the last ")", so nested calls stay
                // inside: f(g(1)) gives (g(1)), and f() gives "".
                start = methodSignature.indexOf("(");
                end = methodSignature.lastIndexOf(")");
                
                curParameter = methodSignature.substring(start + 1, end);
                
                if (StringUtils.isNotEmpty(curParameter)) {
                    
                    // 引号中的逗号不分隔参数
                    String[] aParameterSet = curParameter.split(",(?=(?:[^']*'[^']*')*[^']*$)");
                    
                    // The lookahead splits at a comma only when an even number of quotes follows
                    // it, so "'a,b', 2" becomes 'a,b' and 2, giving (a,b)(2).
                    if (StringUtils.hasElements(aParameterSet)) {
                        
                        for (String subString : aParameterSet) {
                            
                            if (subString.contains("'")) {
                                
                                // Only one leading and one trailing quote are removed after
                                // trimming, so 'it''s' keeps its inner quotes.
                                subString = subString.trim().replaceAll("^'", "").trim()
                                        .replaceAll("'$", "").trim();
                            }
                            
                            methodParameter += "(" + subString.trim() + ")";
                            
                        }
                    } else {
                        
                        Logger.warn(MethodSignatureFormat.class,
                                "the current methodSignature parse is fail.");
                    }
                } else {
                    Logger.info(MethodSignatureFormat.class,
                            "the current methodSignature parse is fail, maybe you not required method prameter list.");
                }
            } else {
                
                Logger.verbose(MethodSignatureFormat.class, methodSignature + " : "
                        + "the no parameter list method signature or method format is error.");
            }
        } else {
            Logger.info(MethodSignatureFormat.class, "the current methodSignature is null.");
        }
        
        Logger.verbose(TAG, "the current method parameter is " + methodParameter);
        return methodParameter;
    }
    
    public static String getMethodParameterList(String methodSignature, String[] args) {
        String methodParameter = "";
        String parameter = getMethodParameter(methodSignature);
        
        // Extra args go first, each wrapped as (arg) with no trimming or quote handling; a null
        // element becomes (null). For example, f('a') with {x, y} gives (x)(y)(a).
        if (args != null && args.length > 0) {
            
            for (String arg : args) {
                methodParameter += "(" + arg + ")";
            }
        }
        
        methodParameter += parameter;
        
        return methodParameter;
    }
}
