// Stand-in for the GL driver, a renderer that can't run here: a GL10/GL11 whose calls draw
// nothing. glGenTextures and glGenBuffers hand out increasing non-zero names; every other call
// returns its type's default. It counts the calls by name, so a test can tell what was drawn.
package com.alvovel.mobile.opengl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public final class StubGL implements InvocationHandler {
	private int lastName;
	private final Map<String, Integer> calls = new HashMap<String, Integer>();

	public static GL10 create() {
		return (GL10) Proxy.newProxyInstance(GL11.class.getClassLoader(),
				new Class<?>[] {GL10.class, GL11.class}, new StubGL());
	}

	/** How many times gl, made by create(), was called with this method name. */
	public static int calls(GL10 gl, String method) {
		StubGL stub = (StubGL) Proxy.getInvocationHandler(gl);
		synchronized (stub) {
			Integer count = stub.calls.get(method);
			return count == null ? 0 : count;
		}
	}

	@Override
	public synchronized Object invoke(Object proxy, Method method, Object[] args) {
		String name = method.getName();
		Integer count = calls.get(name);
		calls.put(name, count == null ? 1 : count + 1);
		if (name.equals("glGenTextures") || name.equals("glGenBuffers")) {
			int n = (Integer) args[0];
			for (int i = 0; i < n; i++) {
				if (args[1] instanceof IntBuffer) {
					IntBuffer names = (IntBuffer) args[1];
					names.put(names.position() + i, ++lastName);
				} else {
					((int[]) args[1])[(Integer) args[2] + i] = ++lastName;
				}
			}
			return null;
		}
		if (name.equals("toString")) {
			return "StubGL";
		}
		if (name.equals("hashCode")) {
			return System.identityHashCode(proxy);
		}
		if (name.equals("equals")) {
			return proxy == args[0];
		}
		Class<?> type = method.getReturnType();
		if (type == boolean.class) {
			return false;
		}
		if (type == int.class) {
			return 0;
		}
		// glGetString answers an empty string here, where a driver gives its vendor, renderer,
		// version or extensions.
		if (type == String.class) {
			return "";
		}
		return null;
	}
}
