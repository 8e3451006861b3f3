/*
 * Client side of the menu library. The renderers write the markup that it reads:
 * the menu table (ctype "Menu", odcMenuItem/ohcMenuItem, oo, opum, oco), the items (ctype
 * "MenuItem", odc/ohc, oi/ohi, oeo, odsbld, onclick) and each item's child table, whose id is the
 * item's id + "_c".
 */
var ig = window.ig || {};

(function (ig) {
	var EVENT_SOURCE = "ig_event_source";
	var VIEW_STATE = "javax.faces.ViewState";
	var COLLAPSE_DELAY = 400;
	var registry = {};
	var menus = {};

	function byId(id) {
		return document.getElementById(id);
	}

	function addEvent(element, type, listener) {
		if (element.addEventListener) {
			element.addEventListener(type, listener, false);
		} else {
			element.attachEvent("on" + type, listener);
		}
	}

	function contains(outer, inner) {
		for (; inner; inner = inner.parentNode) {
			if (inner === outer) {
				return true;
			}
		}
		return false;
	}

	function swapClass(element, from, to) {
		var cells = element.cells || [], i;
		if (!from || !to) {
			return;
		}
		element.className = (" " + element.className + " ").replace(" " + from + " ", " " + to + " ").replace(/^\s+|\s+$/g, "");
		for (i = 0; i < cells.length; i++) {
			swapClass(cells[i], from, to);
		}
	}

	function pagePosition(element) {
		var x = 0, y = 0;
		for (; element; element = element.offsetParent) {
			x += element.offsetLeft;
			y += element.offsetTop;
		}
		return { x: x, y: y };
	}

	function formOf(element) {
		while (element && element.nodeName.toLowerCase() !== "form") {
			element = element.parentNode;
		}
		return element;
	}

	function setEventSource(form, sourceId) {
		var input = form.elements[EVENT_SOURCE];
		if (!input) {
			input = document.createElement("input");
			input.type = "hidden";
			input.name = EVENT_SOURCE;
			form.appendChild(input);
		}
		input.value = sourceId;
	}

	/** A page script function named by the page, e.g. "onClick" or "app.onClick". */
	function resolveFunction(name) {
		var parts = String(name).split("."), target = window, i;
		for (i = 0; i < parts.length && target; i++) {
			target = target[parts[i]];
		}
		return typeof target === "function" ? target : null;
	}

	ig.onLoad = function (code) {
		if (document.readyState === "complete") {
			code();
		} else {
			addEvent(window, "load", code);
		}
	};

	/** Posts the source's form with the source id as the event source. */
	ig.submit = function (sourceId, target) {
		var form = formOf(byId(sourceId)), oldTarget;
		if (!form) {
			return;
		}
		setEventSource(form, sourceId);
		oldTarget = form.target;
		if (target) {
			form.target = target;
		}
		form.submit();
		form.target = oldTarget;
	};

	/** Opens the URL, in the target window when one is named. */
	ig.navigate = function (url, target) {
		if (target) {
			window.open(url, target);
		} else {
			window.location.href = url;
		}
	};

	function serialize(form) {
		var parts = [], i, j, element, type;
		for (i = 0; i < form.elements.length; i++) {
			element = form.elements[i];
			type = (element.type || "").toLowerCase();
			if (!element.name || element.disabled || /^(submit|button|reset|image|file)$/.test(type)
					|| ((type === "checkbox" || type === "radio") && !element.checked)) {
				continue;
			}
			if (element.options && type.indexOf("select") === 0) {
				for (j = 0; j < element.options.length; j++) {
					if (element.options[j].selected) {
						parts.push(encodeURIComponent(element.name) + "=" + encodeURIComponent(element.options[j].value));
					}
				}
			} else {
				parts.push(encodeURIComponent(element.name) + "=" + encodeURIComponent(element.value));
			}
		}
		return parts.join("&");
	}

	function findIn(root, id) {
		var all = root.getElementsByTagName("*"), i;
		for (i = 0; i < all.length; i++) {
			if (all[i].id === id) {
				return all[i];
			}
		}
		return null;
	}

	/**
	 * Posts the source's form in the background, then replaces the listed elements (client ids
	 * separated by commas) and the form's view state with those of the answer.
	 */
	ig.smartSubmit = function (sourceId, refreshIds) {
		var form = formOf(byId(sourceId)), request;
		if (!form) {
			return;
		}
		setEventSource(form, sourceId);
		request = new XMLHttpRequest();
		request.open("POST", form.action, true);
		request.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
		request.onreadystatechange = function () {
			var answer, ids, i, now, next, inputs, state = null;
			if (request.readyState !== 4 || request.status !== 200) {
				return;
			}
			answer = document.createElement("div");
			answer.innerHTML = request.responseText;
			ids = refreshIds ? refreshIds.split(",") : [];
			for (i = 0; i < ids.length; i++) {
				now = byId(ids[i]);
				next = findIn(answer, ids[i]);
				if (now && next) {
					now.parentNode.replaceChild(next, now);
				}
			}
			inputs = answer.getElementsByTagName("input");
			for (i = 0; i < inputs.length; i++) {
				if (inputs[i].name === VIEW_STATE) {
					state = inputs[i].value;
				}
			}
			for (i = 0; state !== null && i < form.elements.length; i++) {
				if (form.elements[i].name === VIEW_STATE) {
					form.elements[i].value = state;
				}
			}
		};
		request.send(serialize(form));
	};

	/** Registers an element, e.g. a popup menu, where page script finds it by its client id. */
	ig.register = function (id) {
		registry[id] = {
			id: id,
			element: function () {
				return byId(id);
			},
			/** Shows it at a page position. */
			show: function (x, y) {
				var element = byId(id);
				element.style.left = x + "px";
				element.style.top = y + "px";
				element.style.display = "";
			},
			hide: function () {
				if (menus[id]) {
					collapse(menus[id]);
				} else {
					byId(id).style.display = "none";
				}
			}
		};
		return registry[id];
	};

	ig.getComponent = function (id) {
		return registry[id] || null;
	};

	ig.menu = {};

	/** Closes the child tables opened at the level and below. */
	function closeFrom(state, level) {
		var k;
		for (k = state.open.length - 1; k >= level; k--) {
			state.open[k].style.visibility = "hidden";
		}
		if (state.open.length > level) {
			state.open.length = level;
		}
	}

	function collapse(state) {
		closeFrom(state, 0);
		if (state.popup) {
			byId(state.id).style.display = "none";
		}
	}

	function open(state, item, child, level, isBarItem) {
		var position = pagePosition(item);
		closeFrom(state, level);
		child.style.left = (isBarItem ? position.x : position.x + item.offsetWidth) + "px";
		child.style.top = (isBarItem ? position.y + item.offsetHeight : position.y) + "px";
		child.style.visibility = "visible";
		state.open[level] = child;
	}

	function keepOpen(state) {
		if (state.timer) {
			clearTimeout(state.timer);
			state.timer = null;
		}
	}

	function watchTable(state, table) {
		state.tables.push(table);
		if (state.collapseOn !== "mouseClickOut") {
			addEvent(table, "mouseover", function () {
				keepOpen(state);
			});
			addEvent(table, "mouseout", function () {
				keepOpen(state);
				state.timer = setTimeout(function () {
					state.timer = null;
					collapse(state);
				}, COLLAPSE_DELAY);
			});
		}
	}

	function wireItem(state, item, level, isBarItem) {
		var menu = byId(state.id);
		var normal = item.getAttribute("odc") || menu.getAttribute("odcMenuItem");
		var hover = item.getAttribute("ohc") || menu.getAttribute("ohcMenuItem");
		var icon = byId(item.id + "i");
		var child = byId(item.id + "_c");
		var onClick = item.getAttribute("oeo") === "leftMouseClick";
		if (item.getAttribute("odsbld") === "true") {
			return;
		}
		addEvent(item, "mouseover", function () {
			if (state.hovered === item) {
				return;
			}
			state.hovered = item;
			swapClass(item, normal, hover);
			if (icon && item.getAttribute("ohi")) {
				icon.src = item.getAttribute("ohi");
			}
			if (state.open[level] && state.open[level] !== child) {
				closeFrom(state, level);
			}
			if (child && !onClick) {
				open(state, item, child, level, isBarItem);
			}
		});
		addEvent(item, "mouseout", function (event) {
			event = event || window.event;
			if (contains(item, event.relatedTarget || event.toElement)) {
				return;
			}
			state.hovered = null;
			swapClass(item, hover, normal);
			if (icon && item.getAttribute("oi")) {
				icon.src = item.getAttribute("oi");
			}
		});
		if (child) {
			if (onClick) {
				addEvent(item, "click", function () {
					open(state, item, child, level, isBarItem);
				});
			}
			wireTable(state, child, level + 1, false);
		} else {
			addEvent(item, "click", function () {
				collapse(state);
			});
		}
	}

	/** Wires the items of a table: its rows, or in a menu bar the cells of its row. */
	function wireTable(state, table, level, isBar) {
		var rows = table.rows, i, j;
		watchTable(state, table);
		for (i = 0; i < rows.length; i++) {
			if (rows[i].getAttribute("ctype") === "MenuItem") {
				wireItem(state, rows[i], level, false);
			}
			for (j = 0; j < rows[i].cells.length; j++) {
				if (rows[i].cells[j].getAttribute("ctype") === "MenuItem") {
					wireItem(state, rows[i].cells[j], level, isBar);
				}
			}
		}
	}

	/**
	 * Sets up the menu with the given id; events is a list of event names and the names of the
	 * page's functions that handle them ("initialize", "itemClicked"), or null.
	 */
	ig.menu.initMenu = function (menuId, events) {
		var menu = byId(menuId), i, handler;
		var state = {
			id: menuId,
			events: {},
			open: [],
			tables: [],
			timer: null,
			hovered: null,
			popup: menu.getAttribute("opum") === "t",
			collapseOn: menu.getAttribute("oco")
		};
		for (i = 0; events && i + 1 < events.length; i += 2) {
			state.events[events[i]] = events[i + 1];
		}
		menus[menuId] = state;
		wireTable(state, menu, 0, /^horizontal$/i.test(menu.getAttribute("oo") || ""));
		if (state.collapseOn === "mouseClickOut") {
			addEvent(document, "mousedown", function (event) {
				var target = (event || window.event).target || window.event.srcElement, k;
				for (k = 0; k < state.tables.length; k++) {
					if (contains(state.tables[k], target)) {
						return;
					}
				}
				collapse(state);
			});
		}
		handler = state.events.initialize && resolveFunction(state.events.initialize);
		if (handler) {
			handler(menu);
		}
	};

	/**
	 * An item's click: nothing for a disabled item; the itemClicked handler may stop it by
	 * answering false; then the item's code runs, unless it is "null".
	 */
	ig.menu.menuItemClicked = function (menuId, itemId, code) {
		var item = byId(itemId), state = menus[menuId];
		var handler = state && state.events.itemClicked && resolveFunction(state.events.itemClicked);
		if (!item || item.getAttribute("odsbld") === "true") {
			return false;
		}
		if (handler && handler(byId(menuId), item) === false) {
			return false;
		}
		if (code && code !== "null") {
			return new Function(code)();
		}
	};

	window.ig = ig;
})(ig);
