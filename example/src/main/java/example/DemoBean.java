package example;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;

/**
 * Request-scoped bean of the example: the menu items' action and actionListener show a message.
 */
public class DemoBean {

	public String save() {
		show("Action: save");
		return null;
	}

	public void listen(ActionEvent event) {
		show("Action listener: " + event.getComponent().getId());
	}

	private void show(String text) {
		FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(text));
	}
}
