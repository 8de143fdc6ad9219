package com.jalmevan.xcalibur.util;

import com.jalmevan.xcalibur.base.RefSignal;
import com.jalmevan.xcalibur.itf.RefObject;

import java.util.Vector;

/**
 * One background thread drains the native event queue and calls the named method, by reflection,
 * on every listener.
 */
public class JavaEventBridge extends RefObject
implements Runnable
{
	public JavaEventBridge()
	{
		super(JavaEventBridge_());
	}

	public JavaEventBridge(long ptr)
	{
		super(ptr);
	}

	public native static long JavaEventBridge_();

	private native RefSignal getEventSignal();

	private native String getNextEventsMethodName();

	private native String[] getNextEventsParamTypes();

	private native RefObject getNextEventsParamValueN(int n);

	private native RefObject[] getNextEventsParamValues();

	private native void interestedInEvent(boolean interested);

	private native boolean isEventQueueEmpty();

	private native boolean isNextEventSynchronous();

	private native void removeNextEvent();

	/**
	 * The names "int", "float" and "boolean" map to primitives and "String" maps to String.class.
	 * Any other name goes to Class.forName, which throws ClassNotFoundException if the class is
	 * unknown.
	 */
	private Class[] translateTypes(String[] type_strings)
	throws ClassNotFoundException
	{
		Class[] result = new Class[type_strings.length];
		for (int a = 0; a < type_strings.length; a++)
		{
			String type_string = type_strings[a];
			if (type_string.equals("int"))
				result[a] = int.class;
			else
			if (type_string.equals("float"))
				result[a] = float.class;
			else
			if (type_string.equals("String"))
				result[a] = String.class;
			else
			if (type_string.equals("boolean"))
				result[a] = boolean.class;
			else
				result[a] = Class.forName(type_string);
		}
		return result;
	}
	/**
	 * Unwraps RefInt, RefFloat, RefString and RefBoolean so the values fit the parameter types
	 * from translateTypes. Null stays null, and other objects pass through as they are.
	 */
	private Object[] translateValues(RefObject[] value_objs)
	{
		Object[] result = new Object[value_objs.length];
		for (int a = 0; a < value_objs.length; a++)
		{
			RefObject value_obj = value_objs[a];
			if (value_obj == null)
				result[a] = null;
			else
			if (value_obj instanceof RefInt)
				result[a] = new Integer(((RefInt)value_obj).intValue());
			else
			if (value_obj instanceof RefFloat)
				result[a] = new Float(((RefFloat)value_obj).floatValue());
			else
			if (value_obj instanceof RefString)
				result[a] = ((RefString)value_obj).stringValue();
			else
			if (value_obj instanceof RefBoolean)
				result[a] = new Boolean(((RefBoolean)value_obj).booleanValue());
			else
				result[a] = value_obj;
		}
		return result;
	}

	/**
	 * Only the first listener starts the thread. Later listeners are just added while it runs.
	 */
	public synchronized void addListener(Object object)
	{
		listeners_.add(object);
		// Let a thread that was told to exit finish before deciding whether to start one.
		waitForExitingThread();
		if (!isThreadRunning_)
		{
			exitThread_ = false;
			eventThread_ = new Thread(this, "XCalibur::JavaEventBridge");
			eventThread_.start();
			isThreadRunning_ = true;
			interestedInEvent(true);
		}
	}

	@Override
	public void finalize() throws Throwable
	{
		// Signals so the thread leaves sigwait and sees the exit flag without waiting out the
		// timeout.
		exitThread_ = true;
		getEventSignal().signal();
		try
		{
			synchronized (this)
			{
				while (isThreadRunning_)
				{
					wait(10);
				}
			}
		}
		catch (InterruptedException ex) {}
		super.finalize();
	}

	public synchronized boolean hasListener()
	{
		return  listeners_.size() > 0;
	}

	public synchronized void removeAllListeners()
	{
		listeners_.removeAllElements();
		// Unlike removeListener, this does not wait for the thread to stop.
		if (isThreadRunning_)
		{
			interestedInEvent(false);
			exitThread_ = true;
		}
	}

	public void removeListener(Object object)
	{
		synchronized (this)
		{
			listeners_.remove(object);
			if (listeners_.size() == 0 && isThreadRunning_)
			{
				// Tell C++ side we're no longer interested in this type of event.
				interestedInEvent(false);
				exitThread_ = true;
			}
			
			waitForExitingThread();
		}
	}

	/**
	 * Waits only for an event thread that has been told to exit, and never on that thread itself.
	 */
	private synchronized void waitForExitingThread()
	{
		try
		{
			while (isThreadRunning_ && exitThread_ && Thread.currentThread() != eventThread_)
			{
				wait(10);
			}
		}
		catch (InterruptedException ex) {}
	}

	public void run()
	{
		while (!exitThread_)
		{
			// Returns on the event signal or on timeout, so the exit flag is checked at least once
			// per timeout.
			getEventSignal().sigwait(500);
			if (exitThread_)
			{
				break;
			}
			// Drain the event queue, dispatching each event to all listeners.
			while (true)
			{
				String methodName;
				String[] typeStrings;
				RefObject[] valueObjs;
				// Reads and removes the head event in one locked step, so all the reads refer to
				// the same event.
				synchronized (this)
				{
					if (isEventQueueEmpty())
							break;
					methodName = getNextEventsMethodName();
					typeStrings = getNextEventsParamTypes();
					valueObjs = getNextEventsParamValues();
					isNextEventSynchronous();
					
					removeNextEvent();
				}
				Class[] types;
				Object[] values;
				try
				{
					types = translateTypes(typeStrings);
					values = translateValues(valueObjs);
				}
				catch (Throwable ex)
				{
					System.err.println("JavaEventBridge.run caught exception in parameter translation: " + ex);
					ex.printStackTrace(System.err);
					// A failed translation drops only this event. The loop goes on to the next
					// one.
					continue;
				}
				synchronized (this)
				{
					for (Object listener : listeners_)
					{
						try
						{
							// getMethod finds only public methods with exactly these parameter
							// types. A listener without one is logged, and the other listeners are
							// still called.
							listener.getClass().getMethod(methodName, types).invoke(listener, values);
						}
						catch (Throwable ex)
						{
							System.err.println("JavaEventBridge.run caught exception from listener:");
							ex.printStackTrace(System.err);
						}
					}
				}
			}
		}
		// Cleared before notify so threads waiting in finalize or removeListener see the thread
		// has ended.
		isThreadRunning_ = false;
		synchronized (this)
		{
			notify();
		}
	}

	// Vector of objects which implement the Java method to be invoked when a C++
	// event is signaled. The same Java method will be invoked for all these objects.
	// The Java listeners are protected by synchronized (this) blocks.
	public Vector listeners_ = new Vector();
	// Flag to tell the iteration thread to exit, set when the last Java listener
	// object is removed.
	public boolean exitThread_ = false;
	// Flag that is true when the iteration thread is running. Set false when
	// iteration thread exits, and a notify() signal is sent to the main thread.
	public boolean isThreadRunning_ = false;
	// The iteration thread most recently started.
	private Thread eventThread_ = null;
}
