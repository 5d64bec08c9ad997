/*
 * Tracks which of nodes 0 to nodeCount-1 are connected, as a forest in which union links roots and
 * find returns a node's root. initialize must run, directly or through the sized constructor,
 * before union or find, and it reuses arrays that are already large enough. union hangs the
 * smaller tree under the larger one, and find compresses its path while keeping size[x] equal to
 * the node count of x's subtree. find overwrites the shared counters i and j, so callers loop on
 * k.
 */
package JalmeVan.utils;

public class UnionFind
{
    int[] parents;
    int[] size;
    int i, j, k;
    int root1, root2;
    int nodeCount;

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(parents[0]);
        for (i = 1; i < nodeCount; i++)
        {
            sb.append(" " + parents[i]);
        }
        sb.append('\n');
        sb.append(size[0]);
        for (i = 1; i < nodeCount; i++)
        {
            sb.append(" " + size[i]);
        }
        return sb.toString();
    }

    public UnionFind() {}

    public UnionFind(int nodeCount)
    {
        initialize(nodeCount);
    }

    public void union(int node1, int node2)
    {
        root1 = find(node1);
        root2 = find(node2);

        if (root1 != root2)
        {
            // Ties put root2 under root1; linking by size keeps the depth of a tree at most log2
            // of its node count.
            if (size[root1] < size[root2])
            {
                parents[root1] = root2;
                size[root2] += size[root1];
            }
            else
            {
                parents[root2] = root1;
                size[root1] += size[root2];
            }
        }
    }

    /**
     * Collects the non-root nodes on a find path; initialize gives it one slot per bit of
     * nodeCount, e.g. 4 slots for 8 nodes, whose depth is at most 3.
     */
    int[] pile;

    public int find(int node)
    {
        j = parents[node];
        for (i = 0; j != node; i++)
        {
            pile[i] = node;
            node = j;
            j = parents[node];
        }

        // Path compression: attach visited nodes directly to the root and fix the subtree sizes
        for (i -= 2; i >= 0; i--)
        {
            // The last pushed node already points at the root; size[pile[i]] has not been reduced
            // yet here, so its old parent loses that whole subtree.
            parents[pile[i]] = j;
            size[pile[i+1]] -= size[pile[i]];
        }
        return j;
    }

    public int countConnexComponents()
    {
    	int cnt = 0;
    	for (k=0; k<nodeCount; k++)
    	{
    		if (k == find(k))
    		{
    			cnt++;
    		}
    	}
    	return cnt;
    }

    public int[] getConnexComponents()
    {
        int cnt = 0;
        int[] components = new int[1];
        for (k=0; k<nodeCount; k++)
        {
            if (k == find(k))
            {
            	// Doubles the buffer when it is full; roots arrive in ascending order.
            	if (cnt == components.length)
            	{
            	    int[] newComponents = new int[components.length << 1];
            	    for (j=0; j<cnt; j++)
            	    {
            	        newComponents[j] = components[j];
            	    }
            	    components = newComponents;
            	    newComponents = null;
            	}
                components[cnt++] = k;
            }
        }
        int[] result = new int[cnt];
        for (j=0; j<cnt; j++)
        {
            result[j] = components[j];
        }
        return result;
    }

    public void initialize(int nodeCount)
    {
        this.nodeCount = nodeCount;

        if (parents == null || parents.length < nodeCount)
        {
            parents = new int[nodeCount];
        }

        if (size == null || size.length < nodeCount)
        {
            size = new int[nodeCount];
        }

        for (i = 0; i < nodeCount; i++)
        {
            parents[i] = i;
            size[i] = 1;
        }

        if (pile == null || pile.length < Integer.SIZE - Integer.numberOfLeadingZeros(nodeCount))
        {
            pile = new int[Integer.SIZE - Integer.numberOfLeadingZeros(nodeCount)];
        }
    }

    public void flush()
    {
        // initialize must run again before any further use.
        parents = null;
        size = null;
        pile = null;
        nodeCount = 0;
    }
}
