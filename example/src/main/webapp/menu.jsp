<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://lorvotor.com/faces/menu" prefix="m" %>
<f:view>
<html>
<head><title>Menu (JSP)</title></head>
<body>
<h:form id="f">
  <h:messages/>
  <m:menu id="bar" orientation="Horizontal" collapseOn="mouseHoverOut">
    <m:menuClientEvents initialize="onMenuInit" itemClicked="onMenuClick"/>
    <m:menuItem id="file" value="File" expandOn="mouseOver">
      <m:menuItem id="save" value="Save" action="#{demo.save}" actionListener="#{demo.listen}"/>
      <m:menuItem id="doc" value="Open this page again" href="menu.jsp" target="_blank">
        <f:param name="doc" value="1"/>
      </m:menuItem>
    </m:menuItem>
    <m:menuItem id="view" value="View" expandOn="leftMouseClick">
      <m:menuItemCheckmark id="status" value="Status bar" checked="true" actionListener="#{demo.listen}"/>
      <m:menuItemCheckmark id="small" value="Small" radioButton="true" groupName="size" checked="true"/>
      <m:menuItemCheckmark id="large" value="Large" radioButton="true" groupName="size"/>
    </m:menuItem>
  </m:menu>
  <m:menu id="popup" popup="true" collapseOn="mouseClickOut">
    <m:menuItem id="cut" value="Cut" expandOn="mouseOver" action="#{demo.save}"/>
  </m:menu>
</h:form>
</body>
</html>
</f:view>
