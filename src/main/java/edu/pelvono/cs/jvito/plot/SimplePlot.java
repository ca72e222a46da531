package edu.pelvono.cs.jvito.plot;

import edu.pelvono.cs.jvito.exception.CompilerException;
import edu.pelvono.cs.jvito.parameter.ParameterTypeColor;
import edu.pelvono.cs.yale.operator.parameter.ParameterType;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeBoolean;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeString;

import java.awt.Color;
import java.awt.Component;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JPanel;

/**
 * This class contains the PlotPanel of the GraphicalPlot.
 */
public class SimplePlot extends Plot {
	/** The PlotPanel. */
	protected PlotPanel plotpanel;

	/**
	 * Returns the Component that is able to save.
	 */
	public Component getSaveableComponent() {
		// This is null until compile has created the panel.
		return plotpanel;
	}

	/**
	 * Returns the panel of this plot.
	 */
	public JPanel getPlotPanel() {
		// This is null before compile; subclasses may return a different container.
		return plotpanel;
	}

	/**
	 * All ParameterType for the GraphicalPlot are created here.
	 */
	public List getParameterTypes() {
		// A fresh list is built on every call, so subclasses can append their own types to the
		// result.
		List types = new LinkedList();
		ParameterType type;

		type = new ParameterTypeColor("background", "The background-color.", Color.WHITE);
		types.add(type);

		type = new ParameterTypeColor("foreground", "The foreground-color.", Color.DARK_GRAY);
		types.add(type);

		type = new ParameterTypeString("title", "Title of the plot.", "");
		types.add(type);

		type = new ParameterTypeBoolean("show title", "Show th etitle in the plot.", true);
		types.add(type);

		return types;
	}

	/**
	 * The plots are formed.
	 */
	public void compile() throws CompilerException {
		// iscompiling marks the build in progress, and iscompiled is set only once the panel
		// exists.
		iscompiling = true;
		initPlotPanel();
		iscompiling = false;
		iscompiled = true;
	}

	/**
	 * Creates and inits the plotpanel.
	 */
	protected void initPlotPanel() {
		// A new panel replaces any earlier one, so a recompile picks up changed parameters.
		plotpanel = new PlotPanel();

		plotpanel.setTitle(getParameterAsString("title"));
		plotpanel.setDrawTitle(getParameterAsBoolean("show title"));

		plotpanel.setForegroundColor(getParameterAsColor("foreground"));
		plotpanel.setBackgroundColor(getParameterAsColor("background"));

		// Each listener is registered for both button events and motion events.
		MovingListener movinglistener = new MovingListener(plotpanel);
		ZoomingListener zoominlistener = new ZoomingListener(plotpanel);
		plotpanel.addMouseListener(movinglistener);
		plotpanel.addMouseMotionListener(movinglistener);
		plotpanel.addMouseListener(zoominlistener);
		plotpanel.addMouseMotionListener(zoominlistener);
	}

	/** Method that is called if the parent was compiled.
	 * @see edu.pelvono.cs.jvito.plot.Plot#parentIsCompiled()
	 */
	public void parentIsCompiled() {
	}
}
