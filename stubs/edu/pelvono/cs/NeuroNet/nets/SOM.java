// Stand-in for the NeuroNet neural-network library, written from this program's calls.
package edu.pelvono.cs.NeuroNet.nets;

import edu.pelvono.cs.NeuroNet.exception.XMLException;
import edu.pelvono.cs.NeuroNet.neurons.KohonenNeuron;
import edu.pelvono.cs.NeuroNet.util.Neighbourhood;

import java.util.Random;
import java.util.StringTokenizer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A self-organising map: a grid of KohonenNeurons over a number of inputs. It is saved as XML:
 * <pre>
 * &lt;som class="..SOM" name=".." inputs="n" horizontal="h" vertical="v" neighbourhood="gaussian"&gt;
 *   &lt;neuron horizontal="1" vertical="1"&gt;w1 w2 .. wn&lt;/neuron&gt; ...
 * &lt;/som&gt;
 * </pre>
 */
public class SOM {

	private String name = "";

	private int inputs;

	private int horizontal;

	private int vertical;

	private int neighbourhoodType = 0;

	/** The neurons, [h][v], 0-based. */
	private KohonenNeuron[][] neurons = new KohonenNeuron[0][0];

	private float[] input;

	/** False for a new SOM until it is trained; true for a SOM read from XML. */
	private boolean learnt = false;

	/** Creates an empty SOM; its state is read with {@link #loadXMLDocument(Element)}. */
	public SOM() {
	}

	/**
	 * Creates a new SOM with the given grid size and random weights in [0, 1), which its first
	 * training replaces.
	 * 
	 * @throws IllegalArgumentException if a size is less than 1
	 */
	public SOM(String name, int inputs, int horizontal, int vertical) {
		if (inputs < 1 || horizontal < 1 || vertical < 1)
			throw new IllegalArgumentException("A SOM needs at least one input and one neuron in each direction (inputs: "
					+ inputs + ", horizontal: " + horizontal + ", vertical: " + vertical + ").");
		this.name = name;
		createNeurons(inputs, horizontal, vertical);
		Random random = new Random();
		for (int h = 0; h < horizontal; h++)
			for (int v = 0; v < vertical; v++)
				for (int i = 0; i < inputs; i++)
					neurons[h][v].setWeight(i, random.nextFloat());
	}

	private void createNeurons(int inputs, int horizontal, int vertical) {
		this.inputs = inputs;
		this.horizontal = horizontal;
		this.vertical = vertical;
		neurons = new KohonenNeuron[horizontal][vertical];
		for (int h = 0; h < horizontal; h++)
			for (int v = 0; v < vertical; v++)
				neurons[h][v] = new KohonenNeuron(h + 1, v + 1, inputs);
		input = null;
	}

	/** Returns the name. */
	public String getName() {
		return name;
	}

	/** Sets the name. */
	public void setName(String name) {
		this.name = name;
	}

	/** Returns the number of inputs (the length of each weight vector). */
	public int getNumberOfInputNeurons() {
		return inputs;
	}

	/** Returns the number of neurons in a row. */
	public int getNumberOfHorizontalNeurons() {
		return horizontal;
	}

	/** Returns the number of neurons in a column. */
	public int getNumberOfVerticalNeurons() {
		return vertical;
	}

	/** Returns the neighbourhood type the SOM was trained with (see Neighbourhood). */
	public int getNeighbourhoodType() {
		return neighbourhoodType;
	}

	/** Sets the neighbourhood type (see Neighbourhood). */
	public void setNeighbourhoodType(int type) {
		Neighbourhood.getTypeName(type);
		this.neighbourhoodType = type;
	}

	/** Returns the neuron at the 0-based position, or null outside the grid. */
	public KohonenNeuron getKohonenNeuron(int h, int v) {
		if (h < 0 || h >= horizontal || v < 0 || v >= vertical)
			return null;
		return neurons[h][v];
	}

	/**
	 * Sets the input of all neurons; afterwards each neuron's output is its distance to it.
	 * 
	 * @throws IllegalArgumentException if the length differs from the number of inputs
	 */
	public void setInputValues(float[] values) {
		if (values.length != inputs)
			throw new IllegalArgumentException("The input has " + values.length + " values, the SOM " + inputs + " inputs.");
		input = values.clone();
		for (int h = 0; h < horizontal; h++)
			for (int v = 0; v < vertical; v++)
				neurons[h][v].setInputValues(input);
	}

	/** Returns whether the weights were read or learnt, i.e. the SOM is not new. */
	public boolean hasLearntWeights() {
		return learnt;
	}

	/** Marks the weights as learnt. */
	public void setLearntWeights(boolean learnt) {
		this.learnt = learnt;
	}

	/** Returns the SOM as XML; every line starts with the indent. */
	public String getXML(String indent) {
		StringBuffer out = new StringBuffer();
		out.append(indent).append("<som class=\"").append(getClass().getName()).append("\" name=\"").append(escape(name))
				.append("\" inputs=\"").append(inputs).append("\" horizontal=\"").append(horizontal).append("\" vertical=\"")
				.append(vertical).append("\" neighbourhood=\"").append(Neighbourhood.getTypeName(neighbourhoodType)).append("\">\n");
		for (int h = 0; h < horizontal; h++) {
			for (int v = 0; v < vertical; v++) {
				out.append(indent).append("  <neuron horizontal=\"").append(h + 1).append("\" vertical=\"").append(v + 1).append("\">");
				for (int i = 0; i < inputs; i++) {
					if (i > 0)
						out.append(' ');
					out.append(neurons[h][v].getWeight(i));
				}
				out.append("</neuron>\n");
			}
		}
		out.append(indent).append("</som>\n");
		return out.toString();
	}

	/**
	 * Reads name, sizes, neighbourhood type and all weights from the root element written by
	 * {@link #getXML(String)}.
	 */
	public void loadXMLDocument(Element root) throws XMLException {
		if (!"som".equals(root.getTagName()))
			throw new XMLException("The root element is <" + root.getTagName() + ">, expected <som>.");
		int in = readInt(root, "inputs");
		int hor = readInt(root, "horizontal");
		int ver = readInt(root, "vertical");
		if (in < 1 || hor < 1 || ver < 1)
			throw new XMLException("The sizes of the SOM must be at least 1.");
		int type;
		try {
			type = Neighbourhood.getTypeByName(root.getAttribute("neighbourhood"));
		} catch (IllegalArgumentException e) {
			throw new XMLException(e.getMessage());
		}
		createNeurons(in, hor, ver);
		name = root.getAttribute("name");
		neighbourhoodType = type;
		learnt = true;
		boolean[][] seen = new boolean[hor][ver];
		NodeList children = root.getChildNodes();
		for (int n = 0; n < children.getLength(); n++) {
			Node node = children.item(n);
			if (!(node instanceof Element))
				continue;
			Element element = (Element) node;
			if (!"neuron".equals(element.getTagName()))
				throw new XMLException("Unknown element <" + element.getTagName() + "> in <som>.");
			int h = readInt(element, "horizontal") - 1;
			int v = readInt(element, "vertical") - 1;
			if (h < 0 || h >= hor || v < 0 || v >= ver)
				throw new XMLException("Neuron position (" + (h + 1) + ", " + (v + 1) + ") is outside the grid.");
			StringTokenizer tokens = new StringTokenizer(element.getTextContent());
			if (tokens.countTokens() != in)
				throw new XMLException("Neuron (" + (h + 1) + ", " + (v + 1) + ") has " + tokens.countTokens() + " weights, expected " + in + ".");
			for (int i = 0; i < in; i++) {
				String token = tokens.nextToken();
				try {
					neurons[h][v].setWeight(i, Float.parseFloat(token));
				} catch (NumberFormatException e) {
					throw new XMLException("Weight '" + token + "' of neuron (" + (h + 1) + ", " + (v + 1) + ") is not a number.");
				}
			}
			seen[h][v] = true;
		}
		for (int h = 0; h < hor; h++)
			for (int v = 0; v < ver; v++)
				if (!seen[h][v])
					throw new XMLException("Neuron (" + (h + 1) + ", " + (v + 1) + ") is missing.");
	}

	private static int readInt(Element element, String attribute) throws XMLException {
		String value = element.getAttribute(attribute);
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			throw new XMLException("Attribute '" + attribute + "' of <" + element.getTagName() + "> is not an integer: '" + value + "'.");
		}
	}

	private static String escape(String text) {
		if (text == null)
			return "";
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}
}
