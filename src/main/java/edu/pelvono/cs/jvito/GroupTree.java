package edu.pelvono.cs.jvito;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Set;

/**
 * A node of the operator group tree: a group name, its sub groups and the names of the operators
 * of this group, both in the order of the operators registry.
 */
public class GroupTree {

	/** the name of this group */
	private String name;

	/** the sub groups (GroupTree) */
	private LinkedList subgroups = new LinkedList();

	/** the names of the operators of this group (String) */
	private LinkedHashSet operators = new LinkedHashSet();

	/**
	 * Creates an empty group.
	 * @param name the name of the group
	 */
	public GroupTree(String name) {
		this.name = name;
	}

	/** Returns the name of this group. */
	public String getName() {
		return name;
	}

	/** Returns the sub groups (GroupTree elements). */
	public Collection getSubGroups() {
		return subgroups;
	}

	/** Returns the operator names (String elements) of this group. */
	public Set getOperators() {
		return operators;
	}

	/**
	 * Returns the sub group with the given name, created if there is none yet.
	 * @param name the name of the sub group
	 */
	public GroupTree getSubGroup(String name) {
		Iterator iter = subgroups.iterator();
		while (iter.hasNext()) {
			GroupTree group = (GroupTree) iter.next();
			if (group.getName().equals(name))
				return group;
		}
		GroupTree group = new GroupTree(name);
		subgroups.add(group);
		return group;
	}

	/** Adds the name of an operator to this group. */
	public void addOperator(String opname) {
		operators.add(opname);
	}
}
