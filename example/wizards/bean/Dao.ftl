package ${package};

/**
 * Data access for ${className}, in ${daoName.value2}.
 */
public class ${daoName} {

	public ${className} find(${idType} id) {
		return null;
	}
}
