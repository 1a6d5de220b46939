/*
 * Servlet helpers that read request values, build URLs and template data, open response writers,
 * detect the browser and turn reportlet paths into ReportTemplate objects. A request value is
 * looked up in the request parameters, then the request attributes, then the session. The lookup
 * is retried under the CJK-encoded name, and whatever is found goes through decodeText.
 * getHTTPRequestParameter, createSessionIDParameterMap and parameters4SessionIDInfor all depend on
 * that decoding step. createTemplateMap feeds overflow, and reportlet2ReportTemplate builds on
 * initReportletFromPath. The static state is two compiled regex patterns and the rights string,
 * which getRights overwrites on each call with a fixed value.
 */
package com.fr.web.core;

import com.fr.base.CodeUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.StringUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.html.Tag;
import com.fr.base.core.html.TextHtml;
import com.fr.base.core.json.JSONException;
import com.fr.base.core.json.JSONUtils;
import com.fr.privilege.constants.PrivilegeConstants;
import com.fr.report.ReportTemplate;
import com.fr.report.core.ReportUtils;
import com.fr.report.script.core.FArray;
import com.fr.web.MultiTemplateReportlet;
import com.fr.web.Reportlet;
import com.fr.web.ReportletException;
import com.fr.web.ReportletRequest;
import com.fr.web.ScheduleReportlet;
import com.fr.web.TemplateReportlet;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Util methods
 *
 */
public class WebUtils {
    /**
     * Browser codes returned by getClientBrowser; BROWSER_IE_6M is also the fallback for a missing
     * or unrecognised user agent.
     */
    public static final int BROWSER_IE_6 = 0;
    public static final int BROWSER_IE_6M = 1;
    public static final int BROWSER_FIREFOX = 2;
    public static final int BROWSER_OPERA = 3;
    public static final int BROWSER_NETSCAPE = 4;
    public static final int BROWSER_SAFARI = 5;

    public static final String FILE = "text";
    public static final String IMAGE = "image";
    public static final String OTHER = "other";

    public static final String SUCCESS = "success";
    public static final String FAILURE = "failure";

    /**
     * bracketPattern finds each bracketed run such as "[4e2d]"; textPattern, ignoring case, then
     * requires its inner text to be exactly "5b", "5d" or four hex digits.
     */
    private static Pattern bracketPattern = Pattern.compile("\\[[^\\]]*\\]");
    private static Pattern textPattern = Pattern.compile("(5b)|(5d)|([0-9a-f]{4})", Pattern.CASE_INSENSITIVE);

    private static String rights;

    /**
     * 得到参数
     *
     */
    public static String getHTTPRequestParameter(HttpServletRequest request,
                                                 String parameterName) {
        // The lookup order is request parameter, request attribute, then session attribute, and
        // getSession() here creates a session if none exists. Only when all three miss is the name
        // CJK-encoded and the same three sources tried again, so the plain name always wins over
        // its encoded form.
        Object object = request.getParameter(parameterName);

        if (object == null) {
            object = request.getAttribute(parameterName);
            if (object == null) {
                HttpSession session = request.getSession();

                object = session.getAttribute(parameterName);
            }
        }

        if (object == null) {
            parameterName = CodeUtils.cjkEncode(parameterName);

            object = request.getParameter(parameterName);
            if (object == null) {
                object = request.getAttribute(parameterName);
                if (object == null) {
                    HttpSession session = request.getSession();

                    object = session.getAttribute(parameterName);
                }
            }
        }

        // Any found object is turned into a string by concatenation and passed through decodeText,
        // so a non-String attribute comes back as its decoded toString text.
        return (object == null ? null : decodeText(object + "", request));
    }

    /**
     * Context path "/app" gives "/app/Register".
     */
    public static String createRegisterURL(HttpServletRequest request) {
        final StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(request.getContextPath());
        stringBuffer.append("/").append("Register");

        return stringBuffer.toString();
    }

    public static String createServletURL(HttpServletRequest request) {
        final StringBuffer stringBuffer = new StringBuffer();

        stringBuffer.append(request.getContextPath());
        // Context "/app" with servlet mapping "ReportServer" gives "/app/ReportServer";
        // createResourceURL and createTemplateMap build on this value.
        stringBuffer.append("/")
                .append(FRContext.getConfigManager().getServletMapping());

        return stringBuffer.toString();
    }

    public static PrintWriter createPrintWriter(HttpServletResponse response) throws IOException {
        return createPrintWriter(response, FRContext.getConfigManager().getServerCharset());
    }

    public static PrintWriter createPrintWriter(HttpServletResponse response, String charset) throws IOException {
        PrintWriter printWriter;

        try {
            // Failures from setCharacterEncoding and getContentType are swallowed, so a response
            // that rejects either call still gets a writer.
            try {
                response.setCharacterEncoding(charset);
            } catch (Throwable e) {

            }
            String type = null;
            try {
                type = response.getContentType();
            } catch (Throwable e) {

            }
            // With no content type yet, the default is text/html with the charset. A type without
            // "charset=" gets one appended, e.g. "text/xml" with UTF-8 becomes
            // "text/xml;charset=UTF-8". A type that already names a charset is left alone.
            if (StringUtils.isBlank(type)) {
                response.setContentType("text/html;charset=" + charset);
            } else if (type.indexOf("charset=") == -1) {
                response.setContentType(type + ";charset=" + charset);
            }
            // OutputStreamWriter throws UnsupportedEncodingException for an unknown charset name,
            // and the catch then builds a writer in the platform default encoding.
            printWriter = new PrintWriter(new OutputStreamWriter(response.getOutputStream(), charset));
        } catch (UnsupportedEncodingException ex) {
            FRContext.getLogger().log(Level.INFO, ex.getMessage());

            printWriter = new PrintWriter(response.getOutputStream());
        }

        return printWriter;
    }

    public static String createResourceURL(HttpServletRequest request,
                                           String resourceName) {
        return createResourceURL(createServletURL(request), resourceName);
    }

    public static String createResourceURL(String servletURL, String resourceName) {
        return createResourceURL(servletURL, resourceName, false);
    }

    public static String createResourceURL(String servletURL, String resourceName, boolean disabled) {
        if (disabled) {
            // Appends the disabled flag, e.g.
            // "/app/ReportServer?op=resource&resource=x.png&disabled=true".
            return servletURL + "?op=resource&resource=" + resourceName + "&disabled=true";
        }
        return servletURL + "?op=resource&resource=" + resourceName;
    }

    /**
     * 创建模板的Map
     *
     */
    public static Map createTemplateMap(HttpServletRequest request) {
        // Builds the substitution values for HTML templates such as overflow.html.
        final Map map = new HashMap();

        map.put("servletURL", createServletURL(request));

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(request.getScheme());
        stringBuffer.append("://");
        stringBuffer.append(request.getServerName());
        stringBuffer.append(":");
        stringBuffer.append(request.getServerPort());

        map.put("serverURL", stringBuffer);
        map.put("registerURL", createRegisterURL(request));
        map.put("scheme", request.getScheme());
        map.put("serverName", request.getServerName());
        // Port and context path are stored as strings.
        map.put("serverPort", request.getServerPort() + "");
        map.put("contextPath", request.getContextPath() + "");
        map.put("fr_right", getRights());
        map.put("company_project", getStatus());
        return map;
    }

    /**
     * Overwrites the static rights field on every call and returns the fixed string.
     */
    private static String getRights() {
        rights = "&nbsp;-&nbsp;ExcelReport";
        return rights;
    }

    private static String getStatus() {
        return "ExcelReport";
    }

    /**
     * Null returns false without a scan. Otherwise the text counts as encoded only when every
     * bracketed group passes textPattern, so "ab[4e2d]" passes, "[xyz]" fails, and text with no
     * brackets at all also passes.
     */
    private static boolean isCJKEncoded(String parameter) {
        if (parameter == null) {
            return false;
        }
        Matcher matcher = bracketPattern.matcher(parameter);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            if (!textPattern.matcher(parameter.substring(start + 1, end - 1)).matches()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 解码文本, 涉及到了不同语言的编码
     *
     * @return Decode 后的文本
     */
    public static String decodeText(String text, HttpServletRequest request) {
        // Null in gives null out.
        if (text == null) {
            return text;
        }

        if (isCJKEncoded(text)) {
        }

        try {
            // CodeUtils.cjkDecode is always tried first; the charset guessing below runs only when
            // it throws.
            return CodeUtils.cjkDecode(text);
        } catch (Exception ex) {
            Locale locale = FRContext.getLocale();

            // Recovery is attempted only for the China and Japan locales; every other locale gets
            // the raw text back unchanged.
            if (Locale.CHINA.equals(locale) || Locale.JAPAN.equals(locale)) {
                String encode = request.getCharacterEncoding();

                if (encode == null) {
                    // Without a declared request encoding, ISO-8859-1 is assumed, which maps each
                    // char back to one byte, so getBytes recovers the bytes originally read.
                    encode = "ISO-8859-1";
                }

                try {
                    boolean notUtf8 = false;

                    // Reinterprets those bytes as UTF-8. A single char above 256 that isGB2312
                    // rejects makes the UTF-8 reading count as wrong, and the code falls through
                    // to the locale charset.
                    String decoded = new String(text.getBytes(encode), "UTF-8");

                    for (int index = 0; index < decoded.length(); index++) {
                        if (((int) decoded.charAt(index)) > 256 && !isGB2312(decoded.charAt(index))) {
                            notUtf8 = true;

                            break;
                        }
                    }

                    if (!notUtf8) {
                        return decoded;
                    }

                    //中文GBK编码
                    if (Locale.CHINA.equals(locale)) {
                        return new String(text.getBytes(encode), "GBK");
                    }

                    //日文编码
                    if (Locale.JAPAN.equals(locale)) {
                        return new String(text.getBytes(encode), "SHIFT_JIS");
                    }

                    // Not reachable for other locales, since the outer check only admits China and
                    // Japan.
                    return text;
                } catch (UnsupportedEncodingException e) {
                    // An unknown charset name is logged and the raw text returned.
                    FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);

                    return text;
                }
            }

            return text;
        }
    }

    /**
     * 是否是GB2312编码的字符.
     *
     */
    private static boolean isGB2312(char text) {
        // getBytes() uses the JVM default charset, so the result depends on that setting. A char
        // qualifies only when it encodes to exactly two bytes, with the first in 0x81–0xFE and the
        // second in 0x40–0xFE.
        String s = String.valueOf(text);

        byte[] bytes = s.getBytes();

        if (bytes.length == 2) {

            int[] ints = new int[2];

            ints[0] = bytes[0] & 0xff;
            ints[1] = bytes[1] & 0xff;

            if ((ints[0] >= 0x81 && ints[0] <= 0xFE) &&
                    (ints[1] >= 0x40 && ints[1] <= 0xFE)) {
                return true;
            }

        }

        return false;
    }

    public static void overflow(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // Renders the bundled overflow.html with the template map, then flushes and closes the
        // writer, so nothing more can be written to this response.
        Map map = createTemplateMap(request);
        PrintWriter pw = createPrintWriter(response);

        ReportUtils.dealWithTemplate("/com/fr/web/core/overflow.html",
                pw, map);

        pw.flush();
        pw.close();
    }

    /**
     * Copies each request parameter except reportlet, format and op (compared ignoring case). The
     * value is resolved and decoded through getHTTPRequestParameter, so a repeated parameter keeps
     * only the value getParameter returns.
     */
    public static Map createSessionIDParameterMap(HttpServletRequest request) throws Exception {
        final HashMap map = new HashMap();
        Enumeration names = request.getParameterNames();

        while (names.hasMoreElements()) {
            String name = (String) names.nextElement();

            if (name == null || "reportlet".equalsIgnoreCase(name)
                    || "format".equalsIgnoreCase(name)
                    || "op".equalsIgnoreCase(name)) {
                continue;
            }

            map.put(name, getHTTPRequestParameter(request, name));
        }

        return map;
    }

    /**
     * 取得客户端浏览器
     *
     */
    public static int getClientBrowser(HttpServletRequest request) {
        // Servlet header names are matched ignoring case, so "user-agent" finds "User-Agent".
        String agent = request.getHeader("user-agent");

        return getClientBrowser(agent);
    }

    private static int getClientBrowser(String agent) {
        // The checks run in a fixed order and the first substring found wins; an agent naming both
        // "Safari" and "Netscape" counts as Safari. Any agent matching none of them, including
        // other IE versions, maps to BROWSER_IE_6M.
        if (agent == null) {
            return BROWSER_IE_6M;

        } else if (agent.indexOf("Firefox") >= 0) {
            return BROWSER_FIREFOX;

        } else if (agent.indexOf("Opera") >= 0) {
            return BROWSER_OPERA;

        } else if (agent.indexOf("Safari") >= 0) {
            return BROWSER_SAFARI;

        } else if (agent.indexOf("Netscape") >= 0) {
            return BROWSER_NETSCAPE;

        } else if (agent.indexOf("MSIE 6.0") >= 0) {
            return BROWSER_IE_6;
        }

        return BROWSER_IE_6M;
    }

    public static Reportlet initReportletFromPath(String path) throws Exception {
        Object obj;

        // "schedule" is reserved for ScheduleReportlet. A path with a slash or backslash, or
        // ending in .cpt or .fwb in any letter case, is treated as a template file. Anything else
        // is loaded as a class name.
        if ("schedule".equals(path)) {
            obj = new ScheduleReportlet();
        } else if (path.indexOf("/") != -1 || path.indexOf("\\") != -1 || path.toLowerCase().endsWith(".cpt") || path.toLowerCase().endsWith(".fwb")) {
            obj = new TemplateReportlet(path);
        } else {
            // A null class, or one that is not a Reportlet, gives null. newInstance needs an
            // accessible no-argument constructor, and its exceptions propagate to the caller.
            Class reportletClass = FRCoreContext.classForName(path);
            if (reportletClass == null || !Reportlet.class.isAssignableFrom(reportletClass)) {
                return null;
            }
            obj = reportletClass.newInstance();
        }

        if (obj instanceof Reportlet) {
            return (Reportlet) obj;
        } else {
            return null;
        }
    }


    /**
     * 解释reportlet，生成ReportTemplate对象.
     *
     * @throws com.fr.web.ReportletException 异常情况
     */
    public static ReportTemplate reportlet2ReportTemplate(String path, ReportletRequest real) throws Exception {
        // The ReportletExceptions thrown inside this try are caught by the handler below and
        // rewrapped, so callers always see the path in the message with the localized cause
        // nested. Other exceptions, such as instantiation failures, pass through unwrapped.
        try {
            Reportlet reportlet = initReportletFromPath(path);
            // a class that is not a Reportlet gives none: say so instead of a NullPointerException
            if (reportlet == null) {
                throw new ReportletException(Inter.getLocText("EX-Can_not_create_WorkBook_from_Reportlet"));
            }
            ReportTemplate report = reportlet.createReport(real);

            if (report == null) {
                throw new ReportletException(Inter.getLocText("EX-Can_not_create_WorkBook_from_Reportlet"));
            }

            return report;
        } catch (ReportletException exp) {
            throw new ReportletException("The Report in path:" + path + " " + Inter.getLocText("Error_To_Create_Report_From"), exp);
        } catch (ClassNotFoundException exp) {
            // an unknown class name as reportlet
            throw new ReportletException("The Report in path:" + path + " " + Inter.getLocText("Error_To_Create_Report_From"), exp);
        }
    }

    /**
     * 解释多个reportlet，生成ReportTemplate对象.
     *
     * @throws com.fr.web.ReportletException 异常情况
     */
    public static ReportTemplate reportletsinfo2ReportTemplate(String path, ShowWorkBookPolicy showReport, Map p, ReportletRequest real) throws Exception {
        try {
            // MultiTemplateReportlet receives the path, the display policy and the parameter map.
            // As in reportlet2ReportTemplate, a null report becomes a ReportletException that is
            // rewrapped with the path.
            ReportTemplate report = new MultiTemplateReportlet(path, showReport, p).createReport(real);

            if (report == null) {
                throw new ReportletException(Inter.getLocText("EX-Can_not_create_WorkBook_from_Reportlets"));
            }

            return report;
        } catch (ReportletException exp) {
            throw new ReportletException("The Reportlets:" + path + " " + Inter.getLocText("Error_To_Create_Report_From"), exp);
        }
    }

    public static Tag createRegistrationTag(HttpServletRequest request) {
        // Builds a red, bold, absolutely positioned div, 2px from the left and 36px from the
        // bottom, holding a fixed notice text.
        Tag tag = new Tag("div");

        tag.css("left", "2px");
        tag.css("bottom", "36px");
        tag.css("font", "normal bolder 10pt Arial");
        tag.css("color", "red");
        tag.css("position", "absolute");

        tag.sub(new TextHtml("目前为演示或者开发环境授权，请联系产品供应商获取正式授权！"));

        return tag;
    }

    /**
     * 获取WEB-INF的路径.
     */
    public static String getWebINFPath(ServletContext servletContext) {
        // The servlet container's getRealPath can return null when the context has no real file
        // path, and that null is passed on to the caller.
        String contextPath = servletContext.getRealPath("/");

        if (contextPath == null) {
            return null;
        }

        // A separator is added only if missing, so "/srv/app" and "/srv/app/" both give
        // "/srv/app/WEB-INF/" on Unix.
        if (!contextPath.endsWith("/") && !contextPath.endsWith("\\")) {
            contextPath += File.separator;
        }

        contextPath += "WEB-INF" + File.separator;

        return contextPath;
    }


    /**
     * 将session信息格式化为参数
     *
     * @return 参数列表
     */
    public static Map parameters4SessionIDInfor(HttpServletRequest req) {
        // Sources are merged in order: session attributes, request attributes, then request
        // parameters. A later put replaces an earlier key, so a request parameter overrides a
        // session value with the same decoded name.
        Map parameterMap = new HashMap();

        if (req == null) {
            return parameterMap;
        }

        //session中信息
        HttpSession session = req.getSession(false);
        // getSession(false) does not create a session, though the getHTTPRequestParameter calls
        // below use getSession() and may create one.
        if (session != null) {
            Enumeration ens = session.getAttributeNames();
            while (ens.hasMoreElements()) {
                String text = (String) ens.nextElement();
                String name = decodeText(text, req);
                // Keys are decoded, but session values are stored as the raw objects. Attribute
                // and parameter values below come back as decoded strings.
                Object value = session.getAttribute(text + "");
                parameterMap.put(name, value);
            }
        }

        //request中的属性
        Enumeration parameters = req.getAttributeNames();
        while (parameters.hasMoreElements()) {
            String text = (String) parameters.nextElement();
            String name_text = decodeText(text, req);
            try {
                // getHTTPRequestParameter checks request parameters before attributes, so a
                // parameter with the same name supplies this value instead of the attribute.
                Object value_text = WebUtils.getHTTPRequestParameter(req, text + "");
                parameterMap.put(name_text, value_text);
            } catch (Exception e) {
            }
        }

        //request中的参数
        Enumeration reqgen = req.getParameterNames();
        while (reqgen.hasMoreElements()) {
            String text = (String) reqgen.nextElement();
            String name_text = decodeText(text, req);
            try {
                Object value_text = WebUtils.getHTTPRequestParameter(req, text + "");
                parameterMap.put(name_text, value_text);
            } catch (Exception e) {
            }
        }
        //展开__parameters__参数并将其去除
        Object jsonParameters = parameterMap.get("__parameters__");
        // A JSON string under __parameters__ is expanded into the map, with its entries overriding
        // existing keys, and then removed. On bad JSON the error is logged and the raw string
        // stays.
        if (jsonParameters instanceof String) {
            try {
                Map newPara = JSONUtils.jsonString2Map((String) jsonParameters);
                parameterMap.putAll(newPara);
                parameterMap.remove("__parameters__");
            } catch (JSONException e) {
                FRContext.getLogger().log(Level.INFO, e.getMessage(), e);
            }
        }
        // Every key listed in FR_AUTHENTICATION_ALL is stripped, whichever source supplied it.
        // Only afterwards are fr_authority and fr_username put back, and only from the session.
        for (int i = 0; i < PrivilegeConstants.FR_AUTHENTICATION_ALL.length; i++) {
            parameterMap.remove(PrivilegeConstants.FR_AUTHENTICATION_ALL[i]);
        }

        if (session != null) {
            Object res = session.getAttribute("fr_authority");
            if (res != null) {
                String authority = res.toString();
                // "admin,sales" becomes an FArray of two roles; entries are not trimmed, so "a, b"
                // keeps the space before "b".
                String[] roles = authority.split(",");
                parameterMap.put("fr_authority", new FArray(roles));
            }
            String user = (String) session.getAttribute("fr_username");
            if (user != null) {
                parameterMap.put("fr_username", user);
            }
        }
        return parameterMap;
    }

    public static String getOriginalURL(HttpServletRequest request) {
        if (request == null) {
            // A null request gives an empty string rather than null.
            return "";
        }
        // Parameters are appended in the map's iteration order, and only the first value of each
        // is used, so a=1&a=2 yields "?a=1".
        StringBuffer url = request.getRequestURL();
        Map parames = request.getParameterMap();
        // True until the first parameter is written, so the first entry gets "?" and later ones
        // "&".
        boolean havParam = true;
        for (Iterator iter = parames.entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry element = (Map.Entry) iter.next();
            if (havParam) {
                url.append("?");
                havParam = false;
            } else {
                url.append("&");
            }
            url.append(element.getKey().toString());
            url.append("=");
            url.append(((Object[]) element.getValue())[0].toString());
        }
        return url.toString();
    }
}
