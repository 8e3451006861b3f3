package com.lorvotor.faces.shared.renderkit.html;

import com.lorvotor.license.LicenseService;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.FacesException;
import javax.faces.component.UIComponent;
import javax.faces.component.UIParameter;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

/**
 * Base of the library's HTML renderers: attribute and element helpers, the URLs of the built-in
 * resources (META-INF/resources/lorvotor/faces in the jar) and the script strings that call into
 * the client-side library (igf.js).
 */
public class BaseHtmlRenderer extends Renderer {

	/** Request parameter that carries the client id of the component that caused a postback. */
	public static final String EVENT_SOURCE_PARAMETER = "ig_event_source";
	/** Attribute holding an element's client-side type. */
	public static final String CLIENT_TYPE_ATTRIBUTE = "ctype";
	protected static final String RESOURCE_ROOT = "/lorvotor/faces/";
	private static final String SCRIPT = "igf.js";
	private static final String SPACER = "spacer.gif";
	private static final String SHARED = "shared";

	protected void writeAttribute(ResponseWriter writer, String name, Object value, String property) throws IOException {
		if (value != null) {
			writer.writeAttribute(name, value, property);
		}
	}

	protected static String getCssClass(UIComponent component, String styleClass, String defaultClass) {
		return styleClass != null ? styleClass : defaultClass;
	}

	/** Writes the client id and the client type on the element just started. */
	protected void writeJsUiComponent(ResponseWriter writer, FacesContext context, UIComponent component, String type) throws IOException {
		writer.writeAttribute("id", component.getClientId(context), "id");
		writer.writeAttribute(CLIENT_TYPE_ATTRIBUTE, type, null);
	}

	protected void writeJsUiElement(ResponseWriter writer, FacesContext context, UIComponent component, String type) throws IOException {
		writeJsUiComponent(writer, context, component, type);
	}

	/** The id of an item's child table; the script derives the same one. */
	protected String getChildContainerId(FacesContext context, UIComponent component) {
		return component.getClientId(context) + "_c";
	}

	protected void startElement_IMG(ResponseWriter writer, String src, String id, UIComponent component) throws IOException {
		writer.startElement("img", component);
		writeAttribute(writer, "id", id, null);
		writeAttribute(writer, "src", src, null);
		writer.writeAttribute("alt", "", null);
	}

	protected void writeNonBreakableSpace(ResponseWriter writer) throws IOException {
		writer.write("&nbsp;");
	}

	/** Starts an anchor that goes nowhere; the element around it handles the click. */
	protected void startLink_void(ResponseWriter writer, String id, String styleClass, String accessKey, UIComponent component) throws IOException {
		writer.startElement("a", component);
		writeAttribute(writer, "id", id, null);
		writer.writeAttribute("href", "javascript:void(0);", null);
		writeAttribute(writer, "class", styleClass, null);
		writeAttribute(writer, "accesskey", accessKey, null);
	}

	protected void endSubmitLink(ResponseWriter writer) throws IOException {
		writer.endElement("a");
	}

	private static String getResourceUrl(FacesContext context, String path) {
		return context.getExternalContext().encodeResourceURL(context.getApplication().getViewHandler().getResourceURL(context, path));
	}

	/** A built-in image of the product. */
	protected String getImageUrl(FacesContext context, String name, String product) {
		return getResourceUrl(context, RESOURCE_ROOT + product.toLowerCase() + "/" + name);
	}

	/** A page author's image URL. */
	protected String getImageUrl(FacesContext context, String url) {
		return getResourceUrl(context, url);
	}

	protected String getSpacerIcon(FacesContext context) {
		return getImageUrl(context, SPACER, SHARED);
	}

	/** The UIParameter children of the component. */
	protected List getParameters(UIComponent component) {
		List parameters = new ArrayList();
		for (Iterator it = component.getChildren().iterator(); it.hasNext(); ) {
			Object child = it.next();
			if (child instanceof UIParameter) {
				parameters.add(child);
			}
		}
		return parameters;
	}

	/** The href with the parameters appended as an encoded query string. */
	protected String getUrl(String href, List parameters) {
		StringBuffer url = new StringBuffer(href);
		char separator = href.indexOf('?') >= 0 ? '&' : '?';
		for (Iterator it = parameters.iterator(); it.hasNext(); ) {
			UIParameter parameter = (UIParameter) it.next();
			if (parameter.getName() == null) {
				continue;
			}
			Object value = parameter.getValue();
			url.append(separator).append(encode(parameter.getName())).append('=').append(encode(value != null ? value.toString() : ""));
			separator = '&';
		}
		return url.toString();
	}

	private static String encode(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new FacesException(e);
		}
	}

	/**
	 * A script string literal in single quotes, or null. The strings are placed inside a double
	 * quoted one, so quotes and backslashes are percent-encoded.
	 */
	private static String quote(String text) {
		if (text == null) {
			return "null";
		}
		return "'" + text.replace("'", "%27").replace("\"", "%22").replace("\\", "%5C") + "'";
	}

	/** Script that posts the enclosing form with the source id as the event source. */
	protected String getSubmitURL(String sourceId, String formId, String parameters, String target) {
		return "ig.submit(" + quote(sourceId) + ", " + quote(target) + ");";
	}

	/** Script that opens the URL, in the target window when one is named. */
	protected String getNavigateToURL(String href, String clientId, String target) {
		return "ig.navigate(" + quote(href) + ", " + quote(target) + ");";
	}

	/**
	 * Script that posts the form in the background and replaces the listed elements (ids separated
	 * by commas or spaces, each found from the source like UIComponent.findComponent and given by
	 * its client id) from the answer.
	 */
	protected String getSmartSubmitURL(FacesContext context, String sourceId, String formId, String parameters, String refreshIds, String target) {
		StringBuffer ids = new StringBuffer();
		String[] names = refreshIds.trim().split("[\\s,]+");
		UIComponent source = context.getViewRoot().findComponent(sourceId);
		for (int i = 0; i < names.length; i++) {
			UIComponent component = source != null ? source.findComponent(names[i]) : null;
			ids.append(i > 0 ? "," : "").append(component != null ? component.getClientId(context) : names[i]);
		}
		return "ig.smartSubmit(" + quote(sourceId) + ", " + quote(ids.toString()) + ");";
	}

	/** Whether the request names the component as the source of the event. */
	protected boolean isSourceOfEvent(FacesContext context, UIComponent component) {
		Object source = context.getExternalContext().getRequestParameterMap().get(EVENT_SOURCE_PARAMETER);
		return source != null && source.equals(component.getClientId(context));
	}

	/** Writes what the request map does not yet record as written on this page. */
	private static boolean firstOnPage(FacesContext context, String key) {
		Map requestMap = context.getExternalContext().getRequestMap();
		return requestMap.put(BaseHtmlRenderer.class.getName() + "." + key, Boolean.TRUE) == null;
	}

	/** The library's script, once per page. */
	protected void writeIgfBootstrap(FacesContext context, ResponseWriter writer) throws IOException {
		if (firstOnPage(context, SCRIPT)) {
			writer.startElement("script", null);
			writer.writeAttribute("type", "text/javascript", null);
			writer.writeAttribute("src", getResourceUrl(context, RESOURCE_ROOT + SCRIPT), null);
			writer.endElement("script");
		}
	}

	/** A product's stylesheet, once per page. */
	protected void writeStyleSheet(FacesContext context, ResponseWriter writer, String name, String product) throws IOException {
		if (firstOnPage(context, name)) {
			writer.startElement("link", null);
			writer.writeAttribute("rel", "stylesheet", null);
			writer.writeAttribute("type", "text/css", null);
			writer.writeAttribute("href", getImageUrl(context, name, product), null);
			writer.endElement("link");
		}
	}

	private void writeScript(ResponseWriter writer, String code) throws IOException {
		writer.startElement("script", null);
		writer.writeAttribute("type", "text/javascript", null);
		writer.write(code);
		writer.endElement("script");
	}

	/** A script element that runs the code once the page has loaded. */
	protected void writeJavascriptEmbededOnLoad(FacesContext context, ResponseWriter writer, String code) throws IOException {
		writeScript(writer, "ig.onLoad(function(){" + code + "});");
	}

	/** A script that registers the element by its client id, where page script finds it. */
	protected void registerComponentOnClientSide(FacesContext context, ResponseWriter writer, UIComponent component) throws IOException {
		writeScript(writer, "ig.register(" + quote(component.getClientId(context)) + ");");
	}

	/** Asks the licence service; refused, the product cannot render. */
	protected void checkLicense(FacesContext context, String product) {
		if (!LicenseService.isLicensed(product)) {
			throw new FacesException("No licence for " + product + ": it cannot be rendered.");
		}
	}
}
