package com.ixretro.algebra;

import com.ixretro.expression.Value;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.UUID;

/**
 * Builds expression trees from tagged values, reduces them step by step and turns each step into a
 * symbol list for layout. In a Term, left links to the parent, right to the first operand and
 * source to the second operand (or the only operand of a function). A node with neither operand is
 * a leaf.
 */
public class FormulaSolver {
	static FormulaSolver instance = null;
	public Hashtable primaryNodes; // nodes stored by tag
	public Hashtable secondaryNodes; // nodes stored by tag, looked up before the primary ones
	static public int defaultPriority = 1000; // anything that is not a known operator
	public ArrayList leaves; // leaves of the current tree
	public ArrayList candidates; // nodes whose children are all leaves
	
	// first id from min on (90 tries) that does not occur in the content
	static public double findUnusedId(String content, int min) {
		// Tries min through min+89. An id counts as used when MathUtils.contains finds its decimal
		// text in content, e.g. content "100+101" with min 100 gives 102. The id is returned as a
		// double.
		int max = min + 90;
		int id = min;
		Boolean found = false;
		for (; id < max; id++) {
			if (!MathUtils.contains(content, String.format("%s", id))) {
				found = true;
				break;
			}
		}
		if (!found) // no free id in the range
			throw sneakyThrow(new Exception());
		return id;
	}
	
	static public int precedence(String op) {
		// A null operator ranks -1, below + and -.
		if (op == null)
			return -1;
		else if (op.equalsIgnoreCase("+") || op.equalsIgnoreCase("-"))
			return 0;
		else if (op.equalsIgnoreCase("*") || op.equalsIgnoreCase("/"))
			return 1;
		else if (op.equalsIgnoreCase("^"))
			return 2;
		
		// Any other operator, such as a function name, gets defaultPriority. flattenInOrder
		// brackets the operand of such nodes instead of comparing ranks.
		return defaultPriority;
	}
	
	static public FormulaSolver getInstance() {
		// Created on the first call; later calls return the same object.
		if (instance == null)
			instance = new FormulaSolver();
		return instance;
	}
	
	static public double findUnusedIdFrom100(String content) { return findUnusedId(content, 100);	}
	static public double findUnusedIdFrom200(String content) { return findUnusedId(content, 200);	}

	static public double findUnusedIdFrom300(String content) { return findUnusedId(content, 300);	}

	static public String randomId() { return UUID.randomUUID().toString().replaceAll("-", ""); }
	
	static public String renderNodes(ArrayList nodes) {
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < nodes.size(); i++) {
			Term node = (Term) nodes.get(i);
			EquationLayout l = new EquationLayout(node, false);
			result.append(l.rendered.toString());
		}
		
		return result.toString();
	}
	
	static public Boolean validateNodes(ArrayList nodes) {
		return MathUtils.isWrappedInParentheses(renderNodes(nodes));
	}
	
	static public Term openParen(Term node) {
		Term paren = new Term();
		paren.operator = "(";
		paren.negated = node.negated;
		paren.valid = node.valid;
		return paren;
	}
	
	static public Term closeParen(Term node) {
		Term paren = new Term();
		paren.operator = ")";
		paren.negated = node.negated;
		paren.valid = node.valid;
		return paren;
	}
		
	public Term findNode(Value child) {
		// check secondary table first
		Term foundRoot = (Term) secondaryNodes.get(child.tag);
		// An entry in secondaryNodes hides one under the same tag in primaryNodes.
		Term primaryRoot = (Term) primaryNodes.get(child.tag);
		if (foundRoot == null && primaryRoot != null)
			foundRoot = primaryRoot;
		
		return foundRoot;
	}
	
	public void setToSignedOne(Term node, Boolean negativeNumber) {
		int negativeSign = negativeNumber ? -1 : 1;
		
		// The node's own value is cleared so that it is carried only by its single child term, a
		// coefficient of +1 or -1 with x to the first power.
		node.matrix.first.numerator = 0.0;
		node.matrix.first.denominator = 1.0;		
		node.matrix.second.numerator = 0.0;
		node.matrix.second.denominator = 1.0;		
		node.matrix.factor = 0.0;
		
		Term child = new Term();
		child.matrix.first.numerator = 1.0 * negativeSign; // 1x
		child.matrix.first.denominator = 1.0;
		child.matrix.second.numerator = 0.0;
		child.matrix.second.denominator = 1.0;	
		child.matrix.factor = 0.0;
		
		child.powerX = 1;
		child.powerY = 0;
		child.powerZ = 0;
		
		node.children.clear();
		node.children.add(child);
	}
	
	public void setVerticalTerm(Term node, Boolean negativeNumber) {
		int negativeSign = negativeNumber ? -1 : 1;
		
		// Same shape as setToSignedOne, with y to the first power.
		node.matrix.first.numerator = 0.0;
		node.matrix.first.denominator = 1.0;		
		node.matrix.second.numerator = 0.0;
		node.matrix.second.denominator = 1.0;		
		node.matrix.factor = 0.0;
		
		Term child = new Term();
		child.matrix.first.numerator = 1.0 * negativeSign; // 1y
		child.matrix.first.denominator = 1.0;
		child.matrix.second.numerator = 0.0;
		child.matrix.second.denominator = 1.0;	
		child.matrix.factor = 0.0;
		
		child.powerX = 0;
		child.powerY = 1;
		child.powerZ = 0;
		
		node.children.clear();
		node.children.add(child);
	}
	
	public void setDepthTerm(Term node, Boolean negativeNumber) {
		int negativeSign = negativeNumber ? -1 : 1;
		
		// Same shape as setToSignedOne, with z to the first power.
		node.matrix.first.numerator = 0.0;
		node.matrix.first.denominator = 1.0;		
		node.matrix.second.numerator = 0.0;
		node.matrix.second.denominator = 1.0;		
		node.matrix.factor = 0.0;
		
		Term child = new Term();
		child.matrix.first.numerator = 1.0 * negativeSign; // 1z
		child.matrix.first.denominator = 1.0;
		child.matrix.second.numerator = 0.0;
		child.matrix.second.denominator = 1.0;	
		child.matrix.factor = 0.0;
		
		child.powerX = 0;
		child.powerY = 0;
		child.powerZ = 1;
		
		node.children.clear();
		node.children.add(child);
	}
	
	public void initTables() {
		primaryNodes = new Hashtable();
		secondaryNodes = new Hashtable();
	}
	
	public void addOperator(Value a, Value b, Value operator, char operation) {
		Term left = findNode(a);
		if (left == null) {
			left = new Term();
			// A tag with no stored node becomes a new constant leaf holding the value's number.
			left.matrix.first.numerator = a.doubleValue();
			left.matrix.first.denominator = 1.0;		
			left.matrix.second.numerator = 0.0;
			left.matrix.second.denominator = 1.0;		
			left.matrix.factor = 0.0;
		}
		
		Term right = findNode(b);
		if (right == null) {
			right = new Term();
			right.matrix.first.numerator = b.doubleValue();
			right.matrix.first.denominator = 1.0;		
			right.matrix.second.numerator = 0.0;
			right.matrix.second.denominator = 1.0;		
			right.matrix.factor = 0.0;
		}
		
		Term op = findNode(operator);
		if (op == null)
			op = new Term();
		op.operator = String.format("%s", operation);
		
		// Both operands point back to op as their parent; op keeps a as right and b as source.
		left.left = op;
		right.left = op;
		op.right = left;
		op.source = right;
		
		// All three are stored in primaryNodes even when findNode took them from secondaryNodes,
		// so such a node ends up in both tables.
		primaryNodes.put(a.tag, left);
		primaryNodes.put(b.tag, right);
		primaryNodes.put(operator.tag, op);
	}
	
	public void addFunction(Value a, Value function, String operation) {
		Term functionNode = findNode(function);
		if (functionNode == null)
			functionNode = new Term();
		functionNode.operator = operation;
		
		Term source = findNode(a);
		if (source == null) {
			source = new Term();
			source.matrix.first.numerator = a.doubleValue();
			source.matrix.first.denominator = 1.0;		
			source.matrix.second.numerator = 0.0;
			source.matrix.second.denominator = 1.0;		
			source.matrix.factor = 0.0;
		}
		
		functionNode.source = source;
		source.left = functionNode;
		
		primaryNodes.put(function.tag, functionNode);
		primaryNodes.put(a.tag, source);
	}
	
	public void copyFrom(Term node, Boolean sign, Term changedNode) {
		// Only matrix and children are taken. The node keeps its parent and operand links, so it
		// stays where it is in the tree.
		Term instance = sign ? changedNode.deepCopy().negate() : changedNode.deepCopy();
		
		// take value and children from the copy
		node.matrix = instance.matrix;
		node.children = instance.children;
	}
	
	public void applyHorizontal(double x) { applyAlong(x, 'X'); }
	public void applyVertical(double y) { applyAlong(y, 'Y'); }
	public void applyDepth(double z) { applyAlong(z, 'Z'); }
	
	public void applyAlong(double value, char axis) {
		// A leaf matches on exact double equality. For value 0 both tests hold, and the first,
		// unsigned branch wins.
		ArrayList primaryNodeList = new ArrayList(primaryNodes.values());

		for (int i = 0; i < primaryNodeList.size(); i++) {
			Term node = (Term) primaryNodeList.get(i);
			
			// leaves have no children
			if ((node.right == null) && (node.source == null) && node.matrix.evaluate() == value) {
				// leaf equal to the value becomes +1 along the axis
				if (axis == 'X')
					setToSignedOne(node, false);
				else if (axis == 'Y')
					setVerticalTerm(node, false);
				else if (axis == 'Z')
					setDepthTerm(node, false);
			}
			else if ((node.right == null) && (node.source == null) && node.matrix.evaluate() == 0.0 - value) {
				// leaf equal to the negated value becomes -1 along the axis
				if (axis == 'X')
					setToSignedOne(node, true);
				else if (axis == 'Y')
					setVerticalTerm(node, true);
				else if (axis == 'Z')
					setDepthTerm(node, true);
			}
		}
		
		ArrayList secondaryNodeList = new ArrayList(secondaryNodes.values());
		for (int i = 0; i < secondaryNodeList.size(); i++) {
			Term node = (Term) secondaryNodeList.get(i);
			
			// leaves have no children
			if ((node.right == null) && (node.source == null) && node.matrix.evaluate() == value) {
				// leaf equal to the value becomes +1 along the axis
				if (axis == 'X')
					setToSignedOne(node, false);
				else if (axis == 'Y')
					setVerticalTerm(node, false);
				else if (axis == 'Z')
					setDepthTerm(node, false);
			}
			else if ((node.right == null) && (node.source == null) && node.matrix.evaluate() == 0.0 - value) {
				// leaf equal to the negated value becomes -1 along the axis
				if (axis == 'X')
					setToSignedOne(node, true);
				else if (axis == 'Y')
					setVerticalTerm(node, true);
				else if (axis == 'Z')
					setDepthTerm(node, true);
			}
		}
	}
	
	/**
	 * Uses the same matching as applyAlong, but each matching leaf takes the target's value and
	 * child terms instead of a unit term.
	 */
	public void applyToTarget(double value, Term target) {
		ArrayList primaryNodeList = new ArrayList(primaryNodes.values());

		for (int i = 0; i < primaryNodeList.size(); i++) {
			Term node = (Term) primaryNodeList.get(i);
			
			// leaves have no children
			if ((node.right == null) && (node.source == null) && node.matrix.evaluate() == value) {
				// leaf equal to the value takes a copy of the target
				copyFrom(node, false, target);
			}
			else if ((node.right == null) && (node.source == null) && node.matrix.evaluate() == 0.0 - value) {
				// leaf equal to the negated value takes a negated copy of the target
				copyFrom(node, true, target);
			}
		}
		
		ArrayList secondaryNodeList = new ArrayList(secondaryNodes.values());
		for (int i = 0; i < secondaryNodeList.size(); i++) {
			Term node = (Term) secondaryNodeList.get(i);
			
			// leaves have no children
			if ((node.right == null) && (node.source == null) && node.matrix.evaluate() == value) {
				// leaf equal to the value takes a copy of the target
				copyFrom(node, false, target);
			}
			else if ((node.right == null) && (node.source == null) && node.matrix.evaluate() == 0.0 - value) {
				// leaf equal to the negated value takes a negated copy of the target
				copyFrom(node, true, target);
			}
		}
	}
	
	public void detachChildren(Term node) {
		// Only the direct operands leave the tables; their own subtrees stay stored.
		if (node.right != null) {
			removeFromTables(node.right);
			node.right.left = null;
			node.right = null;
		}
		
		if (node.source != null) {
			removeFromTables(node.source);
			node.source.left = null;
			node.source = null;
		}
	}
	
	public void removeFromTables(Term node) {
		// Matches by reference and removes only the first key found in each table. A node stored
		// under a second tag keeps that entry.
		ArrayList primaryNodeList = Collections.list(primaryNodes.keys());
		for (int i = 0; i < primaryNodeList.size(); i++) {
			String key = (String) primaryNodeList.get(i);
			if ((Term) primaryNodes.get(key) == node) {
				primaryNodes.remove(key);
				break;
			}
		}

		ArrayList secondaryNodeList = Collections.list(secondaryNodes.keys());
		for (int i = 0; i < secondaryNodeList.size(); i++) {
			String key = (String) secondaryNodeList.get(i);
			if ((Term) secondaryNodes.get(key) == node) {
				secondaryNodes.remove(key);
				break;
			}
		}
	}
	
	public void markReachable() {
		// negated serves as a mark here. After this call it is true only for the current
		// candidates and their direct operands. openParen and closeParen copy it to the brackets.
		ArrayList primaryList = new ArrayList(primaryNodes.values());
		for (int k = 0; k < primaryList.size(); k++) {
			Term root = ((Term) primaryList.get(k));
			root.negated = false;
		}

		ArrayList secondaryList = new ArrayList(secondaryNodes.values());
		for (int k = 0; k < secondaryList.size(); k++) {
			Term root = ((Term) secondaryList.get(k));
			root.negated = false;
		}

		for (int k = 0; k < candidates.size(); k++) {
			Term root = ((Term) candidates.get(k));
			root.negated = true;
			if (root.right != null)
				root.right.negated = true;
			if (root.source != null)
				root.source.negated = true;
		}
	}
	
	public ArrayList computeAllResults() {
		ArrayList result = new ArrayList();
		LayoutSlot item = computeResult();
		int length = 1;
		if (item.layout != null) {
			result.add(item.layout);
			length = item.index;
		}
		int rounds = 0;
		// The loop keeps testing this same root object. It ends once that node has no operands, or
		// after 1000 rounds.
		Term currentRoot = findRoot();
		while (rounds < 1000 && (currentRoot.right != null || currentRoot.source != null)) {
			LayoutSlot node = computeResult();
			if (node.layout != null) {
				result.add(node.layout);
				length = node.index;			
			}
			
			rounds++;
		}
		
		if (length > 1) { // one more result if the last one held more than one item
			LayoutSlot node = computeResult();
			if (node.layout != null)
				result.add(node.layout);
		}
		
		return result;
	}
	
	public LayoutSlot computeResult() {
		LayoutSlot slot = new LayoutSlot();
		
		// try to reduce repeatedly, at most 10 times
		int maxSteps = 10;
		// Stops at the first pass that returns true. A pass that returns false is repeated, so at
		// most 10 passes run.
		for (int i = 0; i < maxSteps; i++) {
			Boolean reduced = tryReduce();
			if (reduced)
				break;
		}
		
		markReachable();

		Term root = findRoot();
		ArrayList nodes = new ArrayList();
		collectTerms(root, nodes);
		
		LayoutNode layoutNode = SlotLayout.getInstance().createRoot();
		SlotLayout.getInstance().addSymbols(nodes, layoutNode);
		slot.layout = layoutNode;
		// index holds the number of symbols rendered, brackets included.
		slot.index = nodes.size();
		
		if (root.right != null || root.source != null) { // not fully reduced: apply the remaining candidates
			// Remaining candidates are applied without verify, so the next call starts from a
			// smaller tree. The loop walks backwards because entries are removed while it runs.
			for (int i = candidates.size() - 1; i >= 0; i--) {
				Term node = (Term) candidates.get(i);
				node.applyAndLog(node, node.right, node.source);
				candidates.remove(node); // reduced node is no longer a candidate
				leaves.add(node);
				FormulaSolver.getInstance().detachChildren(node);
			}
		}
		
		return slot;
	}
	
	public Term findRoot() {
		// A root is a node with no parent. A root in secondaryNodes replaces one found in
		// primaryNodes. Within a table the first match in Hashtable order is taken, and that order
		// is not defined.
		Term foundRoot = null;
		ArrayList primaryNodesList = new ArrayList(primaryNodes.values());
		for (int j = 0; j < primaryNodesList.size(); j++) {
			Term root = (Term) primaryNodesList.get(j);
			if (root.left == null) {
				foundRoot = root;
				break;
			}
		}
				
		ArrayList secondaryNodeList = new ArrayList(secondaryNodes.values());
		for (int j = 0; j < secondaryNodeList.size(); j++) {
			Term root = (Term) secondaryNodeList.get(j);
			if (root.left == null) {
				foundRoot = root;
				break;
			}
		}
		
		if (foundRoot == null) // no root in either table
			throw sneakyThrow(new Exception());
		
		return foundRoot;
	}
	
	
	public void collectTerms(Term node, ArrayList nodes) {
		// Validity is marked before flattening because the bracket nodes copy valid from the node
		// they wrap.
		markSubtree(node);
		flattenInOrder(node, nodes);
	}
	
	public void markFirst(ArrayList nodes) {
		if (nodes == null || nodes.size() == 0)
			return;
		Term term = (Term) nodes.get(0);
		term.expanded = true;
	}
	
	public void flattenInOrder(Term node, ArrayList nodes) {
		if (node == null)
			return;
		
		ArrayList left = new ArrayList();
		ArrayList current = new ArrayList();
		ArrayList right = new ArrayList();
		   
		if (node.right != null) {
		   // The first operand goes before the node and the second after it, giving infix order.
		   flattenInOrder(node.right, left);
		}
		   
		current.add(node);

		if (node.source != null) {
		    flattenInOrder(node.source, right);
		}
		// add parentheses
		if (node.right != null || node.source != null) {
			int priority = precedence(node.operator);
			// The root has no parent and is never bracketed.
			if (node.left != null) {
				int parentPriority = precedence(node.left.operator);
				Term parent = node.left;
				if (priority == defaultPriority) { // add parentheses to right, as a group
					ArrayList rightLessParens = right;
					// Brackets are added only when the rendered operand is not already fully
					// parenthesized, so a function of (a+b) is not wrapped twice.
					Boolean zera = validateNodes(rightLessParens);
					if (!zera) {
						markFirst(rightLessParens);
						rightLessParens.add(0, openParen(node));
						rightLessParens.add(closeParen(node));
					}
				}
				else if (parent.right == node) { // left subnode
					// A first operand is bracketed only when it binds looser than its parent, e.g.
					// (a+b)*c.
					if (priority < parentPriority) { // parentheses needed
						markFirst(left);
						// The brackets enclose the whole subtree: the opening one before its first
						// operand, the closing one after its second.
						left.add(0, openParen(node));
						right.add(closeParen(node));
					}						
				}
				else { // right subnode
					// A second operand is also bracketed at equal rank, e.g. a-(b-c), so that it
					// keeps its grouping.
					if (priority <= parentPriority) { // parentheses needed						
						markFirst(left);
						left.add(0, openParen(node));
						right.add(closeParen(node));
					}						
				}
			}
		}
		nodes.addAll(left);
		nodes.addAll(current);
		nodes.addAll(right);
	}
	
	// mark a whole subtree as invalid
	public void markInvalid(Term node) {
		node.valid = false;
		if (node.right != null)
			markInvalid(node.right);
		if (node.source != null)
			markInvalid(node.source);
	}
	
	// mark which nodes are valid; the exponent of a power is marked invalid
	public void markSubtree(Term node) {
		// A power node already moved to leaves is treated like any other node.
		if (node.operator != null && node.operator.equalsIgnoreCase("^") && leaves.contains(node) == false) { // POW(base, pwr)
			node.valid = false;
			if (node.right != null)
				markSubtree(node.right);
			if (node.source != null)
				markInvalid(node.source);
		}
		else {
			// all others
			node.valid = true;
			if (node.right != null)
				markSubtree(node.right);
			
			if (node.source != null)
				markSubtree(node.source);
		}
	}
				
	// collect the leaves
	public void collectLeaves(Term node) {
		
	   if (node.right == null && node.source == null)
		   leaves.add(node);   
	      
	   if (node.right != null)
	      collectLeaves(node.right);
	   
	   if (node.source != null)
	      collectLeaves(node.source);
	}
	
	// collect candidate rules. Rules must operate on leaves
	public void collectCandidates(Term node) {
	   // A leaf is never a candidate.
	   if (node.right == null && node.source == null)
	      return; // terminal node
	      
	   // check if both children are terminal nodes
	   Boolean validation = true;
	   
	   // A node qualifies when every operand it has is a leaf, so a function over a leaf qualifies
	   // too. Nothing below a candidate is searched.
	   if (node.right != null && (node.right.right != null || node.right.source != null)) validation = false;
	   if (validation) {
	      if (node.source != null && (node.source.right != null || node.source.source != null)) validation = false;
	   }
	   
	   if (validation) {
	      // all children are leaves
	      candidates.add(node); // save candidate rule
	   }
	   else { // not all sides are leaves. Recurse
	      if (node.right != null)
	         collectCandidates(node.right);
	      if (node.source != null)
	         collectCandidates(node.source);
	   }
	}
	
	public void reduceCandidates() {
		// Walks backwards because reduced nodes are removed from candidates during the loop.
		// Candidates that fail verify stay in the list.
		for (int i = candidates.size() - 1; i >= 0; i--) {
			Term node = (Term) candidates.get(i);
			Boolean verification = node.verify(node, node.right, node.source);
			if (verification) { // rule applies to this node
				node.applyAndLog(node, node.right, node.source);
				// remove children leaves, as all rules are applied
				if (node.right != null) leaves.remove(node.right);
				if (node.source != null) leaves.remove(node.source);
				candidates.remove(node); // reduced node is no longer a candidate
				FormulaSolver.getInstance().detachChildren(node);
			}
		}		
	}
	
	// try to reduce the trees if possible. Found rules are applied and the reduced trees are unlinked from their parents, so as to not be rendered on output
	// @return false if no candidates are left while there are leaves, true otherwise
	public Boolean tryReduce() {
		// Both lists are rebuilt from the tree on every pass.
		leaves = new ArrayList();
		candidates = new ArrayList();
		
		// find the primary root
		Term foundRoot = findRoot();
		
		// find leaves
		collectLeaves(foundRoot);
		// find candidates
		collectCandidates(foundRoot);

		reduceCandidates();
		// False only when leaves exist and no candidate is left, whether all were reduced or none
		// were found.
		return !(candidates.size() == 0 && leaves.size() != 0);
	}
	
	// throws a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so a checked exception escapes without a throws clause. The
		// RuntimeException return type only lets callers write throw.
		throw (T) thrown;
	}
}
