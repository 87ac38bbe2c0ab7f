package com.syrerio.xtela.availability.module.types.chain;

import com.syrerio.xtela.availability.module.HttpHeader;
import com.syrerio.xtela.availability.module.Module;
import com.syrerio.xtela.availability.module.ModuleConfiguration;
import com.syrerio.xtela.availability.module.event.DebugMessageEvent;
import com.syrerio.xtela.availability.module.event.ExceptionEvent;
import com.syrerio.xtela.availability.module.event.ModuleEventListener;
import com.syrerio.xtela.availability.module.event.ModuleEventMulticaster;

/**
 * A default, singular implmentation of a Module that chains modules.
 * The <code>ShortCircuitChainModule</code> can take a property called
 * <code>shortCircuit</code>.  This property has three values:
 * <ul>
 *  <li><code>never</code> -- never short circuit the module chain</li>
 *  <li><code>onChange</code> -- short circuit if the output of the
 *   module is different than the input to the module</li>
 *  <li><code>onNoChange</code> -- short circuit if the output of the
 *   module is the same as the input to the module</li>
 * </ul>
 */
public class ShortCircuitChainModule
	implements ChainableModule
{
	/** Member variable 'moduleConfiguration' */
	private ModuleConfiguration moduleConfiguration;
	
	/** Member variable 'moduleEventMulticaster'. */
	protected ModuleEventMulticaster moduleEventMulticaster =
		new ModuleEventMulticaster();
	
	/** fireDebug */
	private boolean fireDebug = false;
	
	/** fireException */
	private boolean fireException = false;
	
	/** Member variable 'moduleChain' */
	private Module[] moduleChain;
	
	/** shortCircuitProperty -- And indication of whether or not a module should
	 * short circuit. */
	private String[] shortCircuitProperty;
	
	public static final String COND_NEVER = "never";
	
	public static final String COND_ON_CHANGE = "onChange";
	
	public static final String COND_ON_NO_CHANGE = "onNoChange";
	
	/*------------------------------------------------------------------------*/
	/*	Module                                                                */
	/*------------------------------------------------------------------------*/
	
	/**
	 * @see com.syrerio.xtela.availability.module.Module
	 */
	public Object process(String c, Object o)
	{
		// The chain is a pipeline: each module receives the previous module's output, and the last
		// output reached is returned.
		Object ret = o;
		boolean shouldShortCircuit = false;
		int i = 0;
		// Every module runs in array order until one's condition fires; that module's result is
		// still returned, but later modules never see the value. An empty chain returns the input
		// unchanged.
		while((shouldShortCircuit == false) &&
			(i < moduleChain.length))
		{
			// The input is kept so it can be compared with the output, since the condition is
			// judged per module on its own before and after values.
			Object cIn = ret;
			ret = moduleChain[i].process(c,ret);
			// determine whether we should short circuit...
			shouldShortCircuit =
				evaluateShortCircuit(shortCircuitProperty[i], cIn, ret);
			i++;
		}
		return ret;
	}
	
	/**
	 * Same loop as process, using the String comparison, which never short circuits while the
	 * incoming value is null.
	 */
	public String processRequestUri(String u)
	{
		String newUri = u;
		boolean shouldShortCircuit = false;
		int i = 0;
		while((shouldShortCircuit == false) &&
			(i < moduleChain.length))
		{
			String oldUri = newUri;
			newUri = moduleChain[i].processRequestUri(newUri);
			// determine whether we should short circuit...
			shouldShortCircuit =
				evaluateShortCircuit(shortCircuitProperty[i], oldUri, newUri);
			i++;
		}
		return newUri;
	}	
	
	public String processHost(String h)
	{
		String newHost = h;
		boolean shouldShortCircuit = false;
		int i = 0;
		while((shouldShortCircuit == false) &&
			(i < moduleChain.length))
		{
			String oldHost = newHost;
			newHost = moduleChain[i].processHost(newHost);
			// determine whether we should short circuit...
			shouldShortCircuit =
				evaluateShortCircuit(shortCircuitProperty[i], oldHost,
				newHost);
			i++;
		}
		return newHost;
	}	

	public String processProtocol(String p)
	{
		String newProtocol = p;

		boolean shouldShortCircuit = false;
		int i = 0;
		while((shouldShortCircuit == false) &&
		(i < moduleChain.length))
		{
			String oldProtocol = newProtocol;
			newProtocol = moduleChain[i].processProtocol(newProtocol);
			// determine whether we should short circuit...
			shouldShortCircuit =
		evaluateShortCircuit(shortCircuitProperty[i], oldProtocol,
		newProtocol);
			i++;
		}
	return newProtocol;
	}

	public String processPort(String p)
	{
		String newPort = p;

		boolean shouldShortCircuit = false;
		int i = 0;
		while((shouldShortCircuit == false) &&
		(i < moduleChain.length))
		{
			String oldPort = newPort;
			newPort = moduleChain[i].processPort(newPort);
			// determine whether we should short circuit...
			shouldShortCircuit =
		evaluateShortCircuit(shortCircuitProperty[i], oldPort,
		newPort);
			i++;
		}
	return newPort;
	}

	public String processRequestLine(String rl)
	{
		String newRequestLine = rl;
		boolean shouldShortCircuit = false;
		int i = 0;
		while((shouldShortCircuit == false) &&
			(i < moduleChain.length))
		{
			String oldRequestLine = newRequestLine;
			newRequestLine = moduleChain[i].processRequestLine(newRequestLine);
			// determine whether we should short circuit...
			shouldShortCircuit =
				evaluateShortCircuit(shortCircuitProperty[i], oldRequestLine,
				newRequestLine);
			i++;
		}
		return newRequestLine;
	}
	
	public String processResponseContent(String content)
	{
		String newContent = content;
		boolean shouldShortCircuit = false;
		int i = 0;
		while((shouldShortCircuit == false) &&
			(i < moduleChain.length))
		{
			String oldContent = newContent;
			newContent = moduleChain[i].processResponseContent(newContent);
			// determine whether we should short circuit...
			shouldShortCircuit =
				evaluateShortCircuit(shortCircuitProperty[i], oldContent,
				newContent);
			i++;
		}
		return newContent;
	}
	
	public String processRequestContent(String content)
	{
		String newContent = content;
		boolean shouldShortCircuit = false;
		int i = 0;
		while((shouldShortCircuit == false) &&
			(i < moduleChain.length))
		{
			String oldContent = newContent;
			newContent = moduleChain[i].processRequestContent(newContent);
			// determine whether we should short circuit...
			shouldShortCircuit =
				evaluateShortCircuit(shortCircuitProperty[i], oldContent,
				newContent);
			i++;
		}
		return newContent;
	}
	
	/**
	 * Headers are compared element by element, so an array with the same contents counts as
	 * unchanged even if a module returned a new array.
	 */
	public HttpHeader[] processRequestHeaders(HttpHeader[] headers)
	{
		HttpHeader[] newHeaders = headers;
		boolean shouldShortCircuit = false;
		int i = 0;
		while((shouldShortCircuit == false) &&
			(i < moduleChain.length))
		{
			HttpHeader[] oldHeaders = newHeaders;
			newHeaders =
				moduleChain[i].processRequestHeaders(newHeaders);
			// determine whether we should short circuit...
			shouldShortCircuit =
				evaluateShortCircuit(shortCircuitProperty[i], oldHeaders,
				newHeaders);
			i++;
		}
		return newHeaders;
	}
	
	public HttpHeader[] processResponseHeaders
		(HttpHeader[] headers)
	{
		HttpHeader[] newHeaders = headers;
		boolean shouldShortCircuit = false;
		int i = 0;
		while((shouldShortCircuit == false) &&
			(i < moduleChain.length))
		{
			HttpHeader[] oldHeaders = newHeaders;
			newHeaders =
				moduleChain[i].processResponseHeaders(newHeaders);
			// determine whether we should short circuit...
			shouldShortCircuit =
				evaluateShortCircuit(shortCircuitProperty[i], oldHeaders,
				newHeaders);
			i++;
		}
		return newHeaders;
	}
	
	/* (non-Javadoc)
	 * @see com.syrerio.xtela.availability.module.Module#setConfiguration(com.syrerio.xtela.availability.module.ModuleConfiguration)
	 */
	public void setConfiguration(ModuleConfiguration moduleConfiguration)
	{
		this.moduleConfiguration = moduleConfiguration;
	}
	
	/* (non-Javadoc)
	 * @see com.syrerio.xtela.availability.module.Module#getConfiguration()
	 */
	public ModuleConfiguration getConfiguration()
	{
		return moduleConfiguration;
	}
	
	/*------------------------------------------------------------------------*/
	/*	ChainableModule                                                       */
	/*------------------------------------------------------------------------*/
	
	/**
	 * @see com.syrerio.xtela.availability.module.types.chain.ChainableModule#setModuleChain
	 */
	public void setModuleChain(Module[] moduleChain)
	{
		// Rebuilding the conditions here keeps them aligned with the new chain. A chain given
		// null, or a member without a configuration, fails at this point.
		this.moduleChain = moduleChain;
		// create the <code>String</code> array that will handle the short
		// circuit property.
		shortCircuitProperty = new String[moduleChain.length];
		for (int i = 0; i < moduleChain.length; i++)
		{
			ModuleConfiguration config =
				moduleChain[i].getConfiguration();
			Object value = config.getProperty("shortCircuit");
			// A missing or non-String shortCircuit value falls back to never. Any other String is
			// kept as is, and evaluateShouldShortCircuit treats an unrecognised String like never
			// too.
			if ( (value == null) || !(value instanceof String) )
			{
				shortCircuitProperty[i] = COND_NEVER;
			}
			else
			{
				shortCircuitProperty[i] = (String) value;
			}
		}
	}
	
	/**
	 * Method 'evaluateShortCircuit'
	 *
	 * @param condition
	 * @param input
	 * @param output
	 * @return boolean
	 */
	private static final boolean evaluateShortCircuit(String condition,
		String input, String output)
	{
		// A null input is never treated as a change, so every condition continues the chain. A
		// null output with a non-null input throws NullPointerException.
		if (input == null)
		{
			return false;
		}
		return evaluateShouldShortCircuit(condition, !output.equals(input));
	}
	
	/**
	 * Method 'evaluateShortCircuit'
	 * 
	 * @param condition
	 * @param input
	 * @param output
	 * @return boolean
	 */
	private static final boolean evaluateShortCircuit(String condition,
		Object input, Object output)
	{
		// Object equality is whatever the processed type's equals defines; a null output throws
		// NullPointerException.
		return evaluateShouldShortCircuit(condition, !output.equals(input));
	}
	
	/**
	 * Method 'evaluateShortCircuit'
	 * 
	 * @param condition
	 * @param input
	 * @param output
	 * @return boolean
	 */
	private static final boolean evaluateShortCircuit(String condition,
		HttpHeader[] input, HttpHeader[] output)
	{
		// a different number of headers always counts as a change
		boolean changed = (input.length != output.length);
		// Stops at the first differing pair. Once the lengths match, indexing output by input
		// positions is in range. With lengths 2 and 3, changed is already true and no element is
		// compared.
		for (int i = 0; (changed == false) && (i < input.length); i++)
		{
			changed = !(input[i].equals(output[i]));
		}
		return evaluateShouldShortCircuit(condition, changed);
	}
	
	/**
	 * Method 'evaluateShouldShortCircuit'
	 * 
	 * @param condition
	 * @param changed
	 * @return boolean
	 */
	private static final boolean evaluateShouldShortCircuit(String condition,
		boolean changed)
	{
		boolean ret = false;
		// A condition equal to neither constant, including never, returns false, so the chain
		// continues.
		if (condition.equals(COND_ON_CHANGE))
		{
			ret = changed;
		}
		else if (condition.equals(COND_ON_NO_CHANGE))
		{
			ret = !changed;
		}
		return ret;
	}
	
	/*------------------------------------------------------------------------*/
	/*	ModuleEventBroadcaster                                                */
	/*------------------------------------------------------------------------*/
	
	/**
	 * @see com.syrerio.xtela.availability.module.event.ModuleEventBroadcaster
	 */
	public final boolean subscribeListener(ModuleEventListener moduleListener)
	{
		// The listener is registered with this module and with every chained module, so events
		// from inner modules reach it directly. A single failure makes the result false, but the
		// other registrations stay in place.
		boolean successfully = true;
		if (!moduleEventMulticaster.subscribeListener(moduleListener))
		{
			successfully = false;
		}
		// This needs setModuleChain to have run first; otherwise moduleChain is null.
		for (int i = 0; i < moduleChain.length; i++)
		{
			if (!moduleChain[i].subscribeListener(moduleListener))
			{
				successfully = false;
			}
		}
		return successfully;
	}
	
	/**
	 * @see com.syrerio.xtela.availability.module.event.ModuleEventBroadcaster
	 */
	public final boolean unsubscribeListener(ModuleEventListener moduleListener)
	{
		boolean successfully = true;
		if (!moduleEventMulticaster.unsubscribeListener(moduleListener))
		{
			successfully = false;
		}
		for (int i = 0; i < moduleChain.length; i++)
		{
			if (!moduleChain[i].unsubscribeListener(moduleListener))
			{
				successfully = false;
			}
		}
		return successfully;
	}
	
	/*------------------------------------------------------------------------*/
	/*	Reporting Methods                                                     */
	/*------------------------------------------------------------------------*/
	
	/**
	 * Debug utility method to notify listeners of a debug message.
	 *
	 * @param debugMessage
	 */
	protected final void debug(String debugMessage)
	{
		// fireDebug is false and nothing sets it, so the event is only built and sent when
		// it is enabled.
		if (fireDebug)
		{
			DebugMessageEvent moduleEvent = new DebugMessageEvent(this);
			moduleEvent.setDebugMessage(debugMessage);
			moduleEventMulticaster.receiveModuleEvent(moduleEvent);
		}
	}
	
	/**
	 * Utility method to notify listeners of an exception.
	 *
	 * @param exceptionInstance
	 * @param detailMessage
	 */
	protected final void exception(Exception exceptionInstance,
		String detailMessage)
	{
		// Exception events are sent only when fireException is set, which starts out false.
		if (fireException)
		{
			ExceptionEvent moduleEvent = new ExceptionEvent(this);
			moduleEvent.setException(exceptionInstance);
			moduleEvent.setDetailMessage(detailMessage);
			moduleEventMulticaster.receiveModuleEvent(moduleEvent);
		}
	}
	
}
